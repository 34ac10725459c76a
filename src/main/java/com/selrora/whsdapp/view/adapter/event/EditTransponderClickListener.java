/*
 * Callback receiving the clicked view together with the transponder it shows.
 */
package com.selrora.whsdapp.view.adapter.event;

import android.view.View;

import com.selrora.whsdapp.model.Transponder;

public interface EditTransponderClickListener {
    void onTransponderClick(View view, Transponder transponder);
}
