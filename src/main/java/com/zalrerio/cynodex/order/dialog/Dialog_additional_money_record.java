/*
 * Shows a summary of extra bounty payments and lists each addition made so far. The summary covers
 * the total, the paid part, the unpaid rest and, when available, the four-part payment split.
 * setData must run before the dialog is shown, since onCreate only copies its stored values into
 * views. Both the close icon and the button just dismiss the dialog.
 */
package com.zalrerio.cynodex.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.order.entity.Entity_add_money_record;
import com.zalrerio.cynodex.order.entity.Entity_payment_method;
import com.zalrerio.cynodex.utils.StrUtil;

import java.util.List;

public class Dialog_additional_money_record extends Dialog implements View.OnClickListener {
    private TextView tv_total_additional_money;
    private TextView tv_paid_additional_money;
    private TextView tv_unpaid_additional_money;
    private TextView tv_payment_proportion;
    private ListView lv;

    private String total;
    private String paid;
    private String unpaid;
    private List<Entity_payment_method> list_payment_method;
    private List<Entity_add_money_record> list_add_money_record;
    private Context context;

    public Dialog_additional_money_record(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    public void setData(String total, String paid, List<Entity_payment_method> list_payment_method, List<Entity_add_money_record> list_add_money_record) {
        this.total = total;
        this.paid = paid;
        // Unpaid is worked out once, here, as total minus paid: "500" and "200" give 300. Both
        // strings must parse as numbers, or Double.parseDouble throws.
        unpaid = StrUtil.keepTwoDecimalPlaces(Double.parseDouble(total) - Double.parseDouble(paid));
        this.list_payment_method = list_payment_method;
        this.list_add_money_record = list_add_money_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_additional_money_record);
        tv_total_additional_money = findViewById(R.id.tv_total_additional_money);
        tv_paid_additional_money = findViewById(R.id.tv_paid_additional_money);
        tv_unpaid_additional_money = findViewById(R.id.tv_unpaid_additional_money);
        tv_payment_proportion = findViewById(R.id.tv_payment_proportion);
        lv = findViewById(R.id.lv);
        // The close icon and the button share this dialog's onClick, so either one only dismisses.
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn).setOnClickListener(this);


        tv_total_additional_money.setText(total + "元");
        tv_paid_additional_money.setText(paid + "元");
        tv_unpaid_additional_money.setText(unpaid + "元");

        // The split text is set only when at least four payment entries exist; a shorter list
        // leaves the layout's default text.
        if (list_payment_method.size() > 3)
            tv_payment_proportion.setText("*追加款按比例（"
                    + list_payment_method.get(0).getPay_percent() + "%、"
                    + list_payment_method.get(1).getPay_percent() + "%、"
                    + list_payment_method.get(2).getPay_percent() + "%、"
                    + list_payment_method.get(3).getPay_percent() + "%）分4次支付。");

        lv.setAdapter(new Adapter());
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    /**
     * Binds one row per addition record, reading the outer dialog's record list and the context
     * saved by its constructor.
     */
    public class Adapter extends BaseAdapter {
        private LayoutInflater li = LayoutInflater.from(context);
        /**
         * One holder field is shared across calls; it refers to whichever row getView is binding
         * at that moment.
         */
        private ViewHolder vh;

        @Override
        public int getCount() {
            // A null record list shows no rows, so getItem and getView are never asked for a
            // position.
            return list_add_money_record == null ? 0 : list_add_money_record.size();
        }

        @Override
        public Object getItem(int position) {
            return list_add_money_record.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated and get a holder stored as their tag; recycled rows reuse that
            // tag and skip the view lookups.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = li.inflate(R.layout.item_additional_money_record, null);
                vh.tv_time = convertView.findViewById(R.id.tv_time);
                vh.tv_money = convertView.findViewById(R.id.tv_money);
                convertView.setTag(vh);
            } else
                vh = (ViewHolder) convertView.getTag();

            Entity_add_money_record entity = list_add_money_record.get(position);

            // Each row shows the record's creation time followed by "追加：" and the added amount
            // followed by "元".
            vh.tv_time.setText(entity.getCreate_time() + "追加：");
            vh.tv_money.setText(entity.getAdd_money() + "元");

            return convertView;
        }

        private class ViewHolder {
            TextView tv_time;
            TextView tv_money;
        }
    }
}
