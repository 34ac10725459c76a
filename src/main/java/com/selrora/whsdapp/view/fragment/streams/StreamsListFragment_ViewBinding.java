/*
 * Binds the stream list fragment's three section containers from an inflated view and clears them
 * again on unbind. The base binding runs first for inherited fields; unbind drops this class's own
 * fields before the base clears its share.
 */
package com.selrora.whsdapp.view.fragment.streams;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.view.fragment.AbstractFragment_ViewBinding;

public class StreamsListFragment_ViewBinding extends AbstractFragment_ViewBinding {
    private StreamsListFragment target;

    public StreamsListFragment_ViewBinding(StreamsListFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with an exception if the id is missing or the view is not a ViewGroup;
        // the quoted field name goes into that error message.
        target.southernLinksSection = Utils.findRequiredViewAsType(source, R.id.southern_section_links, "field 'southernLinksSection'", ViewGroup.class);
        target.centralLinksSection = Utils.findRequiredViewAsType(source, R.id.central_section_links, "field 'centralLinksSection'", ViewGroup.class);
        target.northernLinksSection = Utils.findRequiredViewAsType(source, R.id.northern_section_links, "field 'northernLinksSection'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        StreamsListFragment target = this.target;
        // Clearing target first makes a second unbind call throw instead of silently running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.southernLinksSection = null;
        target.centralLinksSection = null;
        target.northernLinksSection = null;

        super.unbind();
    }
}
