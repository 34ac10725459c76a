/*
 * Holds a TransponderView and an edit icon for a Transponder row; bind sets nothing on either
 * view, so both keep what the layout or earlier code gave them.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.view.view.transponders.TransponderView;

public class TransponderConnectOptionHolder extends AbstractHolder<Transponder> {

    @BindView(R.id.transponder_view)
    protected TransponderView view;

    @BindView(R.id.iv_edit_transponder)
    ImageView editIcon;

    public TransponderConnectOptionHolder(View view) {
        super(view);
    }

    @Override
    public void bind() {
    }
}
