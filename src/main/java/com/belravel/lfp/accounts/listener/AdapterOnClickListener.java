/*
 * Callback for a product click, carrying one boolean subscription flag.
 */
package com.belravel.lfp.accounts.listener;

public interface AdapterOnClickListener {

    void onProductClick(boolean isSubscribed);

}
