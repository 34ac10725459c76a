/*
 * Shows a Transponder row by passing the whole model to its TransponderView on every bind; the
 * view does all the drawing.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.view.view.transponders.TransponderView;

public class TransponderHolder extends AbstractHolder<Transponder> {

    @BindView(R.id.transponder_view)
    protected TransponderView view;

    public TransponderHolder(View view) {
        super(view);
    }

    @Override
    public void bind() {
        view.setTransponder(model);
    }
}
