/*
 * A transponder row: bind passes the model to TransponderView, and the listener setup adds a
 * second click target, the pencil, on top of the row click from AbstractHolder.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.Transponder;
import com.selrora.whsdapp.view.adapter.event.EditTransponderClickListener;
import com.selrora.whsdapp.view.adapter.event.IItemClickListener;
import com.selrora.whsdapp.view.view.transponders.TransponderView;

/**
 * A transponder row with a pencil. The row hands the transponder to the item listener; the pencil
 * hands it on only to a listener that is also an EditTransponderClickListener.
 */
public class EditTransponderHolder extends AbstractHolder<Transponder> {

    @BindView(R.id.transponder_view)
    TransponderView transponderView;

    @BindView(R.id.iv_edit_transponder)
    ImageView ivEdit;

    public EditTransponderHolder(View view) {
        super(view);
    }

    @Override
    public void bind() {
        transponderView.setTransponder(model);
    }

    @Override
    public void setOnItemClick(IItemClickListener<Transponder> listener) {
        super.setOnItemClick(listener);
        // Any other listener, or null, clears the pencil's click action, so a reused row never
        // keeps an earlier listener. The lambda reads model at tap time.
        ivEdit.setOnClickListener(listener instanceof EditTransponderClickListener
                ? view -> ((EditTransponderClickListener) listener).onTransponderClick(view, model)
                : null);
    }
}
