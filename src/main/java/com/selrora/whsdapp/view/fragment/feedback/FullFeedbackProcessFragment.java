/*
 * Shows the messages of one feedback process in a list and lets the user send new ones. The
 * process arrives as a serialized argument; loadContent shows cached messages from the local store
 * first, then asks the API for messages beyond those already held, and setUpData passes each batch
 * to the adapter. Sending either creates the process with its first message, when it has no id
 * yet, or adds a message to it and then fetches the messages past the current count. Scrolling
 * marks visible incoming messages as viewed both locally and on the server, and the local change
 * is undone if the server rejects it. The shared messages list supplies the offset for each next
 * request, and needToReloadList tells the caller through the result intent that the process
 * changed.
 */
package com.selrora.whsdapp.view.fragment.feedback;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tonicartos.superslim.LayoutManager;
import com.selrora.whsdapp.CollectionUtils;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.error.ErrorCode;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.network.utils.NetworkUtils;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.FeedbackMessage;
import com.selrora.whsdapp.model.FeedbackProcess;
import com.selrora.whsdapp.model.network.Fail;
import com.selrora.whsdapp.model.network.FailNetworkException;
import com.selrora.whsdapp.model.network.RequestFeedbackMessagesList;
import com.selrora.whsdapp.model.network.Result;
import com.selrora.whsdapp.view.adapter.FeedbackMessageAdapter;
import com.selrora.whsdapp.view.annotation.Layout;
import com.selrora.whsdapp.view.fragment.AbstractFragment;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;

import timber.log.Timber;

/**
 * initView reads the process id and closed flag of mModel, so parseArguments must have set mModel
 * before initView runs.
 */
@Layout(R.layout.fragment_show_full_feedback)
public class FullFeedbackProcessFragment extends AbstractFragment {

    /**
     * Page size sent with a non-zero offset, both in loadFromApi and after sending a message; a
     * request at offset 0 uses the constructor that takes only the process id.
     */
    private static final int DEFAULT_LIMIT = 1000;
    /**
     * Zero, used as the first-page offset and also as the x distance in scrollBy, the reset value
     * of the unread push count and the empty-adapter test.
     */
    private static final int ZERO_OFFSET = 0;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.indeterminate_progress_native)
    ProgressBar progressBar;

    @BindView(R.id.inputMessage)
    EditText mMessageInput;

    @BindView(R.id.buttonSend)
    ImageView mButtonSend;

    @BindView(R.id.placeholder)
    View mPlaceholder;

    @BindView(R.id.inputContainer)
    View mInputContainer;

    @BindView(R.id.progressSend)
    ProgressBar mProgressSend;

    /**
     * The process shown here; its id stays null until the first sent message creates it, and its
     * unread count changes as messages are marked viewed, before it is handed back in the result
     * intent.
     */
    FeedbackProcess mModel;

    FeedbackMessageAdapter mAdapter;

    /**
     * Messages held so far; its size is the offset of the next API request, so a first-page load
     * replaces it and any later page is appended to it.
     */
    List<FeedbackMessage> messages = new ArrayList<>();

    /**
     * Makes the automatic scroll to the last message on a first-page load happen only once.
     */
    private boolean isAlreadyScrollToLastPosition;
    /**
     * Set after a successful create or send; onNavigationClicked then adds the reload extra to the
     * result.
     */
    boolean needToReloadList;

    public boolean isNeedToReloadList() {
        return needToReloadList;
    }

    @Override
    protected void initView(View view) {
        initToolbar(null);
        getAbstractActivity().showOrHideNavigationPanel(false);
        // Kept in a local so the scroll listener can ask it for the first and last visible
        // positions.
        final LayoutManager manager = new LayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new FeedbackMessageAdapter();
        mAdapter.setClickListener(feedbackMessage -> Timber.d("feedback clicked: %s", feedbackMessage));

        mRecyclerView.setAdapter(mAdapter);

        // Runs on every scroll event, so a message is checked again each time it is visible until
        // its viewed flag is 1.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                final List<FeedbackMessageAdapter.LineItem> tmpList = new ArrayList<>();
                final int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                final int lastVisibleItemPosition = manager.findLastVisibleItemPosition();

                // Only the items on screen are checked, none when no row is on screen. The end of
                // subList is exclusive, so 1 is added to include the last visible item. For
                // example, positions 3 to 7 give subList(3, 8).
                if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                    tmpList.addAll(mAdapter.getItems().subList(firstVisibleItemPosition, lastVisibleItemPosition + 1));
                }
                // Rows whose mFeedbackMessage is null carry no message and are skipped.
                for (final FeedbackMessageAdapter.LineItem lineItem : tmpList) {
                    if (lineItem.mFeedbackMessage != null) {
                        // incoming messages not yet marked as viewed
                        if (lineItem.mFeedbackMessage.getMessageType() == 2) {
                            if (lineItem.mFeedbackMessage.getViewed() != 1) {
                                // The flag is set in memory before either request finishes, so
                                // later scroll events skip this message while the requests are
                                // still pending.
                                lineItem.mFeedbackMessage.setViewed(1);
                                // Local row is saved as viewed; when that succeeds the unread
                                // count of the process drops by one, for example from 3 to 2.
                                executeObservable(
                                        NetworkManager.getInstance().updateLocalFeedbackMessageViewedStatus(lineItem.mFeedbackMessage,
                                                1), new Subscriber<Result<Boolean>>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Timber.e(e, "onError while change viewed status");
                                            }

                                            @Override
                                            public void onNext(Result<Boolean> s) {
                                                Timber.d("DB updated: %s", s);
                                                mModel.setUnreadMsg(mModel.getUnreadMsg() - 1);
                                            }
                                        });
                                // The server is told this message id was viewed; only a failure
                                // here starts the rollback below.
                                executeObservable(NetworkManager.getInstance().changeViewedStatus(lineItem.mFeedbackMessage.getMsgId()),
                                        new Subscriber<Response<ResponseBody>>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Timber.e(e, "onError while change viewed status");
                                                // The server rejected the viewed status, so the
                                                // flag and the local row are set back to 0 and the
                                                // unread count is raised again to undo the
                                                // optimistic update.
                                                lineItem.mFeedbackMessage.setViewed(0);
                                                executeObservable(
                                                        NetworkManager.getInstance().updateLocalFeedbackMessageViewedStatus(lineItem.mFeedbackMessage,
                                                                0), new Subscriber<Result<Boolean>>() {
                                                            @Override
                                                            public void onCompleted() {

                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                Timber.e(e, "onError while change viewed status");
                                                            }

                                                            @Override
                                                            public void onNext(Result<Boolean> s) {
                                                                Timber.d("DB updated: %s", s);
                                                                mModel.setUnreadMsg(mModel.getUnreadMsg() + 1);
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onNext(Response<ResponseBody> s) {
                                                // The body is read only for logging, and a failure
                                                // to read it is logged, not rethrown.
                                                try {
                                                    Timber.d("onNext: %s", s.body().string());
                                                } catch (IOException e) {
                                                    Timber.e(e, "error read answer");
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
            }
        });

        mRecyclerView
                .addOnLayoutChangeListener(((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    if (bottom < oldBottom) {  // layout got shorter: keep the bottom content in view
                        // After 100 ms the list scrolls by the lost height, for example bottom
                        // 1800 to 1200 scrolls by 600 px, so the content at the bottom stays
                        // visible when the view shrinks.
                        mRecyclerView.postDelayed(() -> mRecyclerView.scrollBy(ZERO_OFFSET, oldBottom - bottom), 100);
                    }
                }));

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Pull to refresh reloads from offset 0 with hasCacheData true, so the swipe spinner is
        // shown and the first page replaces the messages held.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            Timber.d("onRefresh");
            loadFromApi(ZERO_OFFSET, true);
        });

        // Send starts disabled; the watcher below enables it whenever the input holds at least one
        // character.
        mButtonSend.setEnabled(false);

        mMessageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mButtonSend.setEnabled(editable.length() != 0);
            }
        });

        // Without a process id there is nothing to refresh, so pull to refresh stays off until the
        // process is created.
        if (mModel.getProcessId() == null) {
            mSwipeRefreshLayout.setEnabled(false);
        }

        // A closed value of 1 hides the input area, so no message can be typed or sent.
        if (mModel.getClosed() == 1) {
            mInputContainer.setVisibility(View.GONE);
        }

        mButtonSend.setOnClickListener(v -> {

            Timber.d("send: %s", mMessageInput.getText().toString());

            String msgNoUtf = null;
            try {
                // Text is trimmed and URL-encoded as UTF-8, so "hi there" becomes "hi+there" and
                // input of only spaces encodes to an empty string, which the next check rejects.
                msgNoUtf = URLEncoder.encode(mMessageInput.getText().toString().trim(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (msgNoUtf.length() == 0) {
                Timber.d("cant send empty message");
                return;
            }

            // With no process id the message creates a new process of the model's type; the
            // returned data becomes the process id and loadContent then loads its messages.
            if (mModel.getProcessId() == null) {
                executeObservable(NetworkManager.getInstance()
                        .createFeedbackProc(String.valueOf(mModel.getProcessType()), msgNoUtf), new Subscriber<Result<String>>() {
                    @Override
                    public void onStart() {
                        showEmptyStub(false);
                        mButtonSend.setEnabled(false);
                        showProgress(true);
                        mSwipeRefreshLayout.setEnabled(false);
                        mMessageInput.setEnabled(false);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "error create proc");
                        showProgress(false);
                        mSwipeRefreshLayout.setEnabled(true);
                        showEmptyStub(true);
                        mButtonSend.setEnabled(true);
                        mMessageInput.setEnabled(true);
                        // A FailNetworkException with code 403 is reported as
                        // ErrorCode.USER_NOT_FOUND with the server message, other fails go to the
                        // handler as they are, a no-connection error becomes a generic fail and
                        // any other error is only logged.
                        if (e instanceof FailNetworkException) {
                            FailNetworkException exception = (FailNetworkException) e;
                            if (exception.getFail().getCode() == 403) {
                                getAbstractActivity().getErrorHandler().handleError(new com.selrora.whsdapp.model.network.Error(ErrorCode.USER_NOT_FOUND.getCode(),
                                        exception.getFail().getMessage()));
                            } else {
                                getAbstractActivity().getErrorHandler().handleFail(exception.getFail());
                            }
                        } else if (NetworkUtils.isNoConnectionException(e)) {
                            getAbstractActivity().getErrorHandler().handleFail(new Fail(getString(R.string.error_no_connection)));
                        }
                    }

                    @Override
                    public void onNext(Result<String> s) {
                        Timber.d("create proc onNext: %s", s);
                        mModel.setProcessId(s.getData());
                        showProgress(false);
                        mButtonSend.setEnabled(true);
                        mSwipeRefreshLayout.setEnabled(true);
                        mMessageInput.setEnabled(true);
                        mMessageInput.setText("");
                        loadContent();
                        needToReloadList = true;
                    }
                });
            } else {
                // With a process id the message is added to it, and on success the messages after
                // those already held are fetched.
                executeObservable(NetworkManager.getInstance()
                        .createFeedbackMessage(String.valueOf(mModel.getProcessId()), msgNoUtf), new Subscriber<Result<String>>() {
                    @Override
                    public void onStart() {
                        mButtonSend.setEnabled(false);
                        mSwipeRefreshLayout.setEnabled(false);
                        mMessageInput.setEnabled(false);
                        showSendMessageProgress(true);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "error add msg");
                        showProgress(false);
                        mSwipeRefreshLayout.setEnabled(true);
                        mButtonSend.setEnabled(true);
                        mMessageInput.setEnabled(true);
                        showSendMessageProgress(false);
                        // Errors are sorted the same way as when creating the process: 403, other
                        // fails, no connection, others only logged.
                        if (e instanceof FailNetworkException) {
                            FailNetworkException exception = (FailNetworkException) e;
                            if (exception.getFail().getCode() == 403) {
                                getAbstractActivity().getErrorHandler().handleError(new com.selrora.whsdapp.model.network.Error(ErrorCode.USER_NOT_FOUND.getCode(),
                                        exception.getFail().getMessage()));
                            } else {
                                getAbstractActivity().getErrorHandler().handleFail(exception.getFail());
                            }
                        } else if (NetworkUtils.isNoConnectionException(e)) {
                            getAbstractActivity().getErrorHandler().handleFail(new Fail(getString(R.string.error_no_connection)));
                        }
                    }

                    @Override
                    public void onNext(Result<String> s) {
                        Timber.d("add msg onNext: %s", s);
                        // The data "-1" marks a message the server did not add: an error is shown,
                        // the controls come back and the typed text is kept for another try.
                        if (s.getData().equals("-1")) {
                            getAbstractActivity().showErrorMessage(getString(R.string.error_add_msg));
                            showProgress(false);
                            mButtonSend.setEnabled(true);
                            mSwipeRefreshLayout.setEnabled(true);
                            mMessageInput.setEnabled(true);
                            showSendMessageProgress(false);
                        } else {
                            mMessageInput.setText("");

                            // The offset is the number of messages held, so only newer ones are
                            // asked for; with 12 held the request asks for offset 12 and limit
                            // 1000.
                            final RequestFeedbackMessagesList request = new RequestFeedbackMessagesList(mModel.getProcessId(),
                                    messages.size(), DEFAULT_LIMIT);

                            Timber.d("request: %s", request);
                            executeObservable(NetworkManager.getInstance().getFeedbackMessagesList(request),
                                    new SimpleSubscriber<Result<List<FeedbackMessage>>>() {
                                        @Override
                                        public void onCompleted() {
                                            super.onCompleted();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            showProgress(false);
                                            mSwipeRefreshLayout.setEnabled(true);
                                            mButtonSend.setEnabled(false);
                                            mMessageInput.setEnabled(true);
                                            showSendMessageProgress(false);
                                            // Same error sorting as above.
                                            if (e instanceof FailNetworkException) {
                                                FailNetworkException exception = (FailNetworkException) e;
                                                if (exception.getFail().getCode() == 403) {
                                                    getAbstractActivity().getErrorHandler().handleError(new com.selrora.whsdapp.model.network.Error(ErrorCode.USER_NOT_FOUND.getCode(),
                                                            exception.getFail().getMessage()));
                                                } else {
                                                    getAbstractActivity().getErrorHandler().handleFail(exception.getFail());
                                                }
                                            } else if (NetworkUtils.isNoConnectionException(e)) {
                                                getAbstractActivity().getErrorHandler().handleFail(new Fail(getString(R.string.error_no_connection)));
                                            }
                                        }

                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(Result<List<FeedbackMessage>> result) {
                                            Timber.d("onSuccess: %s", result);
                                            // New messages are appended and handed to the adapter
                                            // at the offset the request used.
                                            messages.addAll(result.getData());
                                            setUpData(request.getOffset(), result.getData());
                                            showProgress(false);
                                            mButtonSend.setEnabled(false);
                                            mSwipeRefreshLayout.setEnabled(true);
                                            mMessageInput.setEnabled(true);
                                            showSendMessageProgress(false);
                                            // Scrolls to the last item after 100 ms so the message
                                            // just sent comes into view.
                                            mRecyclerView.postDelayed(() -> mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1), 100);
                                        }
                                    });
                        }

                        // Set on every server answer to the send, including "-1".
                        needToReloadList = true;
                    }
                });
            }
        });
    }

    /**
     * Swaps the send button for its spinner; INVISIBLE keeps the button's space in the layout
     * while GONE removes the spinner's.
     */
    final void showSendMessageProgress(boolean value) {
        if (value) {
            mProgressSend.setVisibility(View.VISIBLE);
            mButtonSend.setVisibility(View.INVISIBLE);
        } else {
            mProgressSend.setVisibility(View.GONE);
            mButtonSend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void parseArguments() {
        // Expects a FeedbackProcess serialized under EXTRA_FEEDBACK_PROCESS, the same key under
        // which onNavigationClicked hands it back.
        mModel = (FeedbackProcess) getArguments().getSerializable("EXTRA_FEEDBACK_PROCESS");
        Timber.d("start fragment with mModel: %s", mModel);
    }

    /**
     * Does nothing once the fragment is detached, and only logs a null or empty list; otherwise
     * the adapter gets the list, its offset and the closed flag, and a first page with items
     * scrolls to the end once.
     */
    protected void setUpData(int offset, List<FeedbackMessage> list) {
        if (!isAdded()) {
            return;
        }
        if (CollectionUtils.isCollectionNotNullOrEmpty(list)) {
            mAdapter.setData(list, offset, mModel.getClosed());
            if (offset == 0 && mAdapter.getItemCount() != 0 && !isAlreadyScrollToLastPosition) {
                mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                isAlreadyScrollToLastPosition = true;
            }
        } else {
            Timber.d("no data to add to recyclerView");
        }
    }

    @Override
    protected void onNavigationClicked() {
        final Intent returnIntent = new Intent();
        // The process goes back with any id and unread count changed on this screen.
        returnIntent.putExtra("EXTRA_FEEDBACK_PROCESS", mModel);
        if (needToReloadList) {
            returnIntent.putExtra("EXTRA_FEEDBACK_NEED_TO_RELOAD", true);
        }
        // The result is always RESULT_OK; the reload extra is added only when a message was sent
        // or a process created.
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    @Override
    protected void loadContent() {
        // A process with an id has messages to load, while a new one shows the empty placeholder
        // until its first message is sent.
        if (mModel.getProcessId() != null) {
            showEmptyStub(false);
            loadFromDb();
        } else {
            showEmptyStub(true);
        }
    }

    final void showEmptyStub(boolean value) {
        mPlaceholder.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume resets the stored count of unread message pushes to zero.
        Preference.setCountOfUnreadMessagePush(ZERO_OFFSET);
    }

    /**
     * Shows cached messages first; an empty cache or a read error leads to a full first-page API
     * load, while a filled cache leads to a request for messages after the cached ones with the
     * swipe spinner shown.
     */
    private void loadFromDb() {
        Timber.d("loadFromDb");
        executeObservable(NetworkManager.getInstance().readLocalFeedbackMessages(mModel.getProcessId()),
                new SimpleSubscriber<Result<List<FeedbackMessage>>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mSwipeRefreshLayout.setEnabled(false);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSuccess(Result<List<FeedbackMessage>> result) {
                        // The cached list becomes the held list, so its size is the next offset;
                        // 20 cached messages give an API request at offset 20.
                        messages = result.getData();
                        setUpData(ZERO_OFFSET, result.getData());
                        showProgress(false);
                        if (messages.isEmpty()) {
                            loadFromApi(ZERO_OFFSET, false);
                        } else {
                            mSwipeRefreshLayout.setEnabled(true);
                            loadFromApi(messages.size(), true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadFromApi(ZERO_OFFSET, false);
                    }
                });
    }

    /**
     * Offset 0 builds the request from the process id alone, any other offset adds DEFAULT_LIMIT;
     * onStart then picks the indicator: the small progress bar for a later page, the swipe spinner
     * for a first page over cached data, or the full progress with swipe disabled when the adapter
     * is empty.
     */
    private void loadFromApi(final int offset, boolean hasCacheData) {
        Timber.d("loadFromApi with offset: %s", offset);
        final RequestFeedbackMessagesList request = offset == 0 ? new RequestFeedbackMessagesList(mModel.getProcessId())
                : new RequestFeedbackMessagesList(mModel.getProcessId(), offset, DEFAULT_LIMIT);
        Timber.d("request: %s", request);
        executeObservable(NetworkManager.getInstance().getFeedbackMessagesList(request),
                new SimpleSubscriber<Result<List<FeedbackMessage>>>() {
                    @Override
                    public void onStart() {
                        Timber.d("onStart from API");
                        if (offset > 0) {
                            showProgress(false);
                            progressBar.setVisibility(View.VISIBLE);
                        } else if (hasCacheData) {
                            mSwipeRefreshLayout.setEnabled(true);
                            showSwipeProgress(true);
                        } else if (mAdapter.getItemCount() == ZERO_OFFSET) {
                            mSwipeRefreshLayout.setEnabled(false);
                            showProgress(true);
                        }
                    }

                    @Override
                    public void onSuccess(Result<List<FeedbackMessage>> result) {
                        Timber.d("onSuccess: %s", result);
                        // A first page replaces the held messages and shows the placeholder if it
                        // is empty; a later page is appended.
                        if (request.getOffset() == 0) {
                            messages = result.getData();
                            if (messages.isEmpty()) {
                                showEmptyStub(true);
                            } else {
                                setUpData(request.getOffset(), result.getData());
                            }
                        } else {
                            messages.addAll(result.getData());
                            setUpData(request.getOffset(), result.getData());
                        }
                        // Every indicator is cleared and pull to refresh re-enabled whichever
                        // branch ran.
                        showProgress(false);
                        progressBar.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setEnabled(true);
                        showSwipeProgress(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The indicators are cleared here too, so a failed request leaves no
                        // spinner running.
                        super.onError(e);
                        mSwipeRefreshLayout.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                        showSwipeProgress(false);
                    }
                });
    }

    @Override
    protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected String getToolbarTitle() {
        // The title is the process type name, or null before the model is set.
        return mModel != null ? mModel.getProcessTypeName() : null;
    }

    /**
     * Gives access to the current process, including any id and unread count changed on this
     * screen.
     */
    public FeedbackProcess getModel() {
        return mModel;
    }
}
