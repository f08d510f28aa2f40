/*
 * Lists the payment products of a renewal and lets the user tick which ones to pay. Each row shows
 * a label (the annual text when there is exactly one row, otherwise an ordinal installment label),
 * an optional discount, and either a paid marker or the amount with an icon for selected, payable
 * or unpayable. Clicks change the selected and payable flags directly on the Product objects in
 * the list: selecting a product makes the next one payable, while deselecting clears both flags on
 * every later product. After each change the listener learns whether any product is selected, and
 * getSelectedProductList and getTotalAmountPayable read those same flags.
 */
package com.belravel.lfp.accounts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.RuleBasedNumberFormat;
import com.belravel.lfp.accounts.listener.AdapterOnClickListener;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.braintree.data.Product;

import java.util.ArrayList;
import java.util.Locale;

public class ProductsRenewalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<Product> productList;
    private Context context;
    private AdapterOnClickListener listener;

    public ProductsRenewalAdapter(ArrayList<Product> productList, Context context, AdapterOnClickListener listener){
        this.productList = productList;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.avet_renew_product_item, parent, false);
        return new RenewProductItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Product product = productList.get(position);

        final RenewProductItemViewHolder renewProductItemViewHolder = (RenewProductItemViewHolder) holder;


        // A single product is the annual payment; several products are installments
        if(getItemCount() == 1){
            //annual_payment_description
            renewProductItemViewHolder.name.setText(context.getResources().getString(R.string.annual_payment_description));
        }else{
            // ORDINAL formats a number as its ordinal word form for the default locale, for
            // example installment 2 becomes "2nd" in English.
            RuleBasedNumberFormat ruleBasedNumberFormat = new RuleBasedNumberFormat(Locale.getDefault(), RuleBasedNumberFormat.ORDINAL);

            //quarterly_payment_description
            renewProductItemViewHolder.name.setText(String.format(context.getResources().getString(R.string.quarterly_payment_description),
                    ruleBasedNumberFormat.format(Integer.valueOf(product.getInstallmentNumber()))));
        }

        // Only a discount strictly greater than zero is shown; 0 hides the discount line.
        if(Double.valueOf(product.getDiscount()) > 0){
            //payment_discount_applied
            renewProductItemViewHolder.discount.setText(String.format(context.getResources().getString(R.string.payment_discount_applied), product.getDiscount())) ;
            renewProductItemViewHolder.discount.setVisibility(View.VISIBLE);
        }else{
            renewProductItemViewHolder.discount.setVisibility(View.GONE);
        }

        // Paid rows override the discount step above and hide it again, and show no icon.
        if(product.isPaid()){
            renewProductItemViewHolder.amount.setText(context.getResources().getString(R.string.paid));
            renewProductItemViewHolder.amount.setTextColor(context.getResources().getColor(R.color.product_paid_text_color));

            renewProductItemViewHolder.icon.setVisibility(View.GONE);
            renewProductItemViewHolder.discount.setVisibility(View.GONE);
            renewProductItemViewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else{

            // This colour comes from a separate R class rather than this module's.
            renewProductItemViewHolder.amount.setTextColor(context.getResources().getColor(com.unity3d.player.R.color.text_black));

            //payment_amount
            renewProductItemViewHolder.amount.setText(String.format(context.getResources().getString(R.string.payment_amount), product.getAmount()));

            // Three icon states: a blue check for selected, a blue hollow circle for payable, a
            // grey hollow circle for products that cannot be picked yet.
            if(product.isSelected()){
                renewProductItemViewHolder.icon.setImageResource(R.drawable.blue_check);
                renewProductItemViewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.product_selected_bg));
            }else{
                if(product.isPayable()){
                    renewProductItemViewHolder.icon.setImageResource(R.drawable.blue_hollow_circle);
                    renewProductItemViewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
                }else{
                    renewProductItemViewHolder.icon.setImageResource(R.drawable.grey_hollow_circle);
                    renewProductItemViewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
                }

            }

            renewProductItemViewHolder.icon.setVisibility(View.VISIBLE);
        }

        // Taps do nothing unless the context implements AdapterOnClickListener and the product is
        // payable; the notification still goes to the listener field, not the context.
        renewProductItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(context instanceof AdapterOnClickListener){
                    if(product.isPayable()){
                        if (product.isSelected()) {
                            // Deselecting a product makes all following installments unpayable
                            product.setSelected(false);
                            // With four products, deselecting position 1 clears selected and
                            // payable on positions 2 and 3, so later installments must be picked
                            // again in order.
                            for(int i = position+1; i<getItemCount(); i++){
                                if(i<getItemCount()){
                                    productList.get(i).setPayable(false);
                                    productList.get(i).setSelected(false);
                                }
                            }
                        } else {
                            // Selecting a product makes the next installment payable
                            product.setSelected(true);
                            // Selecting position 0 makes position 1 payable; the last position has
                            // no next product to unlock.
                            if(position+1 < getItemCount()){
                                productList.get(position+1).setPayable(true);
                            }
                        }
                        // A full redraw is needed because flags on other rows changed, not just
                        // this one.
                        notifyDataSetChanged();

                        // The listener receives true when at least one product is selected after
                        // the change and false when none is.
                        if(countSelectedItems() > 0){
                            listener.onProductClick(true);
                        }else{
                            listener.onProductClick(false);
                        }
                    }

                }
            }
        });

    }

    /**
     * Returns a new list in adapter order holding every product whose selected flag is set.
     */
    public ArrayList<Product> getSelectedProductList() {
        ArrayList<Product> selectedProductList = new ArrayList<>();

        for (Product product : productList) {
            if (product.isSelected()) {
                selectedProductList.add(product);
            }
        }
        return selectedProductList;
    }

    public int countSelectedItems() {
        int selectedItems = 0;
        for (Product product : productList) {
            if (product.isSelected()) {
                selectedItems += 1;
            }
        }
        return selectedItems;
    }

    /**
     * Sums the amounts of selected products as a float and formats the sum for the default locale,
     * with grouping and at least two fraction digits, so amounts 1200 and 34.5 give 1234.5, shown
     * as "1,234.50" in an English locale; with nothing selected it gives "0.00".
     */
    public String getTotalAmountPayable() {
        float totalAmount = 0.0f;

        for (Product product : productList) {
            if (product.isSelected()) {
                totalAmount += Float.valueOf(product.getAmount());
            }
        }
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.getDefault());
        decimalFormat.setDecimalSeparatorAlwaysShown(true);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setGroupingUsed(true);

        return decimalFormat.format(totalAmount);
    }


    @Override
    public int getItemCount() {
        return productList == null ? 0 : productList.size();
    }

    class RenewProductItemViewHolder extends RecyclerView.ViewHolder {

        TextView amount;
        TextView name;
        TextView discount;
        ImageView icon;
        View container;

        public RenewProductItemViewHolder(@NonNull View itemView) {
            super(itemView);

            amount = itemView.findViewById(R.id.renew_product_amount);
            name = itemView.findViewById(R.id.renew_product_name);
            discount = itemView.findViewById(R.id.renew_product_discount);
            icon = itemView.findViewById(R.id.payment_icon);
            container = itemView.findViewById(R.id.product_container);

        }
    }
}
