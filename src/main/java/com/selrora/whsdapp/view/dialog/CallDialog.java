/*
 * Full-screen dialog that calls one of two numbers taken from string resources. A tap stores a
 * tel: URI and then places the call. On API 23 and up without CALL_PHONE, it first asks for the
 * permission and calls from the result. The call intent is tied to the system telephony package
 * for the running API level and starts only if an activity resolves it; otherwise a toast is
 * shown.
 */
package com.selrora.whsdapp.view.dialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.annotation.Layout;

import java.util.List;

import timber.log.Timber;

@Layout(R.layout.dialog_call)
public class CallDialog extends AbstractDialogFragment {

    private static final String SCHEME = "tel:";
    private static final String PACKAGE_BEFORE_LOLLIPOP = "com.android.phone";
    private static final String PACKAGE_AFTER_LOLLIPOP = "com.android.server.telecom";

    /**
     * Checked in onRequestPermissionsResult so that only this request leads to a call.
     */
    private static final int REQUEST_CALL_PERMISSION = 1;

    @BindView(R.id.close) View mClose;

    /**
     * Kept between the click and the permission result, so a grant calls the number picked before
     * the prompt.
     */
    private Uri callUri;

    @Override
    protected void initView() {
        setFullScreen(true);
        if (Build.VERSION.SDK_INT >= 21) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mClose.getLayoutParams();
            // From API 21 the close button's top margin grows by the status bar height, so 16 with
            // a 24 px bar becomes 40; the button's parent must be a FrameLayout for this cast.
            layoutParams.topMargin += getStatusBarHeight();
            mClose.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns 0 when the framework dimension is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            result = getResources().getDimensionPixelSize(id);
        }
        Timber.d("status_bar_height: %s", result);
        return result;
    }

    @OnClick({R.id.call_center, R.id.close, R.id.flEmergency, R.id.root})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
            case R.id.root:
                // Close and background only dismiss, returning before any call logic runs.
                dismiss();
                return;
            case R.id.call_center:
                callUri = Uri.parse(SCHEME + getString(R.string.call_center));
                break;
            case R.id.flEmergency:
                callUri = Uri.parse(SCHEME + getString(R.string.emergency_number));
                break;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
            } else {
                makeCall();
            }
        } else {
            makeCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Anything but a grant in the first result shows the toast, and that includes an empty
        // array or another request code.
        if (requestCode == REQUEST_CALL_PERMISSION && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            makeCall();
        } else {
            Toast.makeText(getActivity(), "Call service unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    private void makeCall() {
        // The dialog closes before the call screen opens.
        dismiss();
        Intent callIntent = new Intent(Intent.ACTION_CALL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The system telephony package differs by API level, so the intent is tied to the one
            // that matches.
            callIntent.setPackage(PACKAGE_AFTER_LOLLIPOP);
        } else {
            callIntent.setPackage(PACKAGE_BEFORE_LOLLIPOP);
        }

        callIntent.setData(callUri);
        // The same slot 0 is passed under two extra keys.
        callIntent.putExtra("com.android.phone.extra.slot", 0);
        callIntent.putExtra("simSlot", 0);
        if (isCallable(callIntent)) {
            startActivity(callIntent);
        } else {
            Toast.makeText(getActivity(), R.string.call_activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    //check if activity which will handle intent exists in system
    private boolean isCallable(Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category; an empty list
        // means nothing in that package handles the call.
        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    @Override
    protected int windowBackgroundResource() {
        // Replaces the base transparent background with a translucent color.
        return R.color.colorSeafoamBlue_70;
    }
}
