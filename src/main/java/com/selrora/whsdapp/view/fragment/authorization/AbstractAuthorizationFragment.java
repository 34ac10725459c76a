/*
 * Serves as the base for authorization screens that share a progress ring around a floating action
 * button and a root layout that reports keyboard visibility. initView forwards each visibility
 * change to onKeyboardVisibilityChanged, which does nothing unless a subclass overrides it.
 */
package com.selrora.whsdapp.view.fragment.authorization;

import android.view.View;

import butterknife.BindView;

import com.github.clans.fab.FloatingActionButton;
import com.github.jorgecastilloprz.FABProgressCircle;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment;
import com.selrora.whsdapp.view.view.LinearLayoutWithDetector;

public abstract class AbstractAuthorizationFragment extends AbstractFragment {
    @BindView(R.id.fab_progress) FABProgressCircle fabProgress;
    @BindView(R.id.fab) FloatingActionButton fab;
    @BindView(R.id.ll_login_root) LinearLayoutWithDetector llRoot;


    @Override protected void initView(View view) {
        super.initView(view);
        llRoot.setListener(visible -> onKeyboardVisibilityChanged(visible));
    }

    /**
     * Disables input while the ring shows and re-enables it when the ring hides. Subclasses that
     * override setFieldsEnabled should call super so the button follows.
     */
    protected void activateFabProgress(boolean activate) {
        setFieldsEnabled(!activate);

        if (activate)
            fabProgress.show();
        else
            fabProgress.hide();
    }

    protected void onKeyboardVisibilityChanged(boolean visible) {
    }

    protected void setFieldsEnabled(boolean enable) {
        fab.setEnabled(enable);
    }

    @Override protected int getNavigationIconResId() {
        return R.drawable.ic_arrow_back;
    }
}
