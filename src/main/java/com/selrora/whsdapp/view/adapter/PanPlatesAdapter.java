/*
 * Adapts a transponder's plates to a list framed by an editable header and an add footer. The row
 * count is the plate count plus two. getItemViewType maps the first row to the header and the row
 * after the last plate to the footer, and onBindViewHolder shifts plate rows back by one before
 * the base adapter binds them. The header turns alias edits into saves through
 * EditTransponderInterface, and the footer passes clicks on its container to the same interface.
 */
package com.selrora.whsdapp.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.Utils;
import com.selrora.whsdapp.model.Plate;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.view.adapter.event.IItemClickListener;
import com.selrora.whsdapp.view.holder.AbstractHolder;
import com.selrora.whsdapp.view.holder.PanPlateHolder;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class PanPlatesAdapter extends AbstractRecyclerViewAdapter<Plate, AbstractHolder<Plate>> {
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_FOOTER = 1;
    private final static int TYPE_ITEM = 2;

    /**
     * Read when an event fires, so setting it after holders exist still takes effect. While it is
     * null, alias edits still reach the transponder but nobody is told, and footer clicks do
     * nothing.
     */
    EditTransponderInterface editTransponderInterface;

    /**
     * Shared by the header and every plate holder; the header writes the edited alias straight
     * into it.
     */
    Transponder transponder;

    public PanPlatesAdapter(int resource, Transponder transponder) {
        super(resource);
        this.transponder = transponder;
    }

    public void setPanPlateInterface(EditTransponderInterface editTransponderInterface) {
        this.editTransponderInterface = editTransponderInterface;
    }

    @Override
    public AbstractHolder onInitViewHolder(ViewGroup parent, int viewType) {
        AbstractHolder holder;
        View view;
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pan_plates_header, parent, false);
            holder = new HeaderViewHolder(view, transponder);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pan_plated_footer, parent, false);
            holder = new FooterViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
            holder = new PanPlateHolder(view, transponder);
        } else {
            Timber.e("Unexpected view type");
            return null;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(AbstractHolder<Plate> holder, int position) {
        // item positions are shifted by one because of the header
        if (holder instanceof PanPlateHolder)
            super.onBindViewHolder(holder, position - 1);
        else if (holder instanceof HeaderViewHolder)
            holder.bind();
    }

    @Override
    public int getItemViewType(int position) {
        // Worked case: with 3 plates the list has 5 rows; row 0 is the header, rows 1 to 3 are
        // plates and row 4 is the footer. With no data, row 0 is the header and row 1 is the
        // footer.
        int size = data != null ? data.size() : 0;

        if (position == 0)
            return TYPE_HEADER;
        else if (position == size + 1)
            return TYPE_FOOTER;
        else
            return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int size = data != null ? data.size() : 0;
        return size + 2;
    }

    /**
     * Inner rather than static, so its save callback reaches the adapter's current interface.
     */
    protected class HeaderViewHolder extends AbstractHolder<Plate> {

        @BindView(R.id.edit_text)
        AppCompatEditText editText;

        Transponder transponder;

        String name;

        public HeaderViewHolder(View view, Transponder transponder) {
            super(view);
            this.transponder = transponder;

            // Only text longer than 2 characters that differs from the current name counts as an
            // edit. The debounce waits 300 ms after the last keystroke before saving. The field is
            // watched once per holder, and the save runs on the main thread.
            RxTextView.textChanges(editText).map(text -> {
                return (text.toString().length() > 2) && !TextUtils.equals(name, text.toString());
            }).debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(enabled -> {
                if (enabled) {
                    // Storing the saved text first makes later emissions of the same text map to
                    // false, so one alias is saved once.
                    name = editText.getText().toString();
                    transponder.setAlias(name);

                    if (editTransponderInterface != null)
                        editTransponderInterface.updateTransponder(transponder);
                }
            });
        }

        @Override
        public void bind() {

            // An empty or null alias falls back to the pan. The name is kept as it is shown, so
            // the formatted pan does not count as an edit.
            name = TextUtils.isEmpty(transponder.getAlias()) ? transponder.getPan() : transponder.getAlias();
            if (name.matches("\\d+"))
                name = Utils.formatTransponderNumber(name);
            setName(name);
        }

        private void setName(@NonNull String name) {
            if (editText == null)
                return;

            // Digit-only names are shown formatted; any other name, such as an alias with letters,
            // is shown as typed.
            if (name.matches("\\d+")) {
                editText.setText(Utils.formatTransponderNumber(name));
            } else {
                editText.setText(name);
            }
        }
    }

    protected class FooterViewHolder extends AbstractHolder<Plate> {

        @BindView(R.id.add_pan_plates_container)
        ViewGroup container;

        public FooterViewHolder(View view) {
            super(view);
        }

        /**
         * The given listener is ignored; taps on the container go to addPanPlateClicked.
         */
        @Override
        public void setOnItemClick(IItemClickListener<Plate> listener) {
            container.setOnClickListener(v -> {
                if (editTransponderInterface != null)
                    editTransponderInterface.addPanPlateClicked();
            });
        }

        @Override
        public void bind() {

        }
    }

    /**
     * Implemented by the host: updateTransponder receives the transponder after its alias changes,
     * and addPanPlateClicked is called on a footer tap.
     */
    public interface EditTransponderInterface {
        void updateTransponder(Transponder transponder);

        void addPanPlateClicked();
    }
}
