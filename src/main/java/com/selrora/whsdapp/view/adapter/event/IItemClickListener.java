/*
 * Callback that receives one item of type D when it is clicked.
 */
package com.selrora.whsdapp.view.adapter.event;

public interface IItemClickListener<D> {
    void onItemClick(D data);
}
