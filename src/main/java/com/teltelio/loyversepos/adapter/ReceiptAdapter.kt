/*
 * Renders receipts as list cards: each bind fills one card from the Receipt at that position and
 * wires a tap to hand that Receipt to the owner's callback. The whole list is swapped through
 * updateData.
 */
package com.teltelio.loyversepos.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.teltelio.loyversepos.databinding.ItemReceiptBinding
import com.teltelio.loyversepos.model.Receipt
import java.util.Locale

class ReceiptAdapter(
    private var receipts: List<Receipt>,
    private val onReceiptClick: (Receipt) -> Unit
) : RecyclerView.Adapter<ReceiptAdapter.ReceiptViewHolder>() {

    class ReceiptViewHolder(val binding: ItemReceiptBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptViewHolder =
        ReceiptViewHolder(ItemReceiptBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ReceiptViewHolder, position: Int) {
        val receipt = receipts[position]
        with(holder.binding) {
            textViewReceiptNumber.text = receipt.receiptNumber
            textViewDateTime.text = receipt.dateTime
            // Two decimals in the default locale: 12.5 shows as "12.50", or as "12,50" where the
            // locale uses a decimal comma.
            textViewAmount.text = String.format(Locale.getDefault(), "%.2f", receipt.amount)
            textViewBuyer.text = receipt.buyer
            // Reset on every bind, so a recycled card never reports the receipt it showed before.
            root.setOnClickListener { onReceiptClick(receipt) }
        }
    }

    override fun getItemCount(): Int = receipts.size

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newReceipts: List<Receipt>) {
        receipts = newReceipts
        notifyDataSetChanged()
    }
}
