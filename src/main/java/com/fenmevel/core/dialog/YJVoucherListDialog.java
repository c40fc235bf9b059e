/*
 * Lists the vouchers that YLManager holds in a square dialog, one row per VoucherItem, with a
 * footer message when the list is empty. Amounts stored in hundredths are shown divided by 100,
 * and the back button returns to the user center.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.VoucherItem;

import java.util.List;

public class YJVoucherListDialog extends YJBaseDialog implements View.OnClickListener {
   private View btnBack;
    public YJVoucherListDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yl_view_voucher");
    }

    @Override
    protected void setupView(View view) {
         setTitleText("代金券");
        ListView listView = (ListView) view.findViewById(loadId("voucher_listview"));
        // The adapter keeps the list reference it gets from YLManager, and the emptiness check
        // below reads the same list.
        listView.setAdapter(new Voucheradapter(YLManager.getInstance().getVoucherItemList()));
        btnBack = view.findViewById(getLeftButtonId());
        btnBack.setOnClickListener(this);
        TextView bottom = (TextView) view.findViewById(loadId("voucher_bottom"));
        // When there are vouchers, the footer keeps whatever text the layout gives it.
        if(YLManager.getInstance().getVoucherItemList().size()==0){
            bottom.setText("暂无可使用代金券");
        }
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams params;
        if (width > height) {
            params = new RelativeLayout.LayoutParams((int) (height * 0.9f), (int) (height * 0.9f));
        } else {
            params = new RelativeLayout.LayoutParams((int) (width * 0.9f), (int) (width * 0.9f));
        }
        return params;
    }

    public class Voucheradapter extends BaseAdapter {

        private List<VoucherItem> voucherItemList;

        public Voucheradapter(List<VoucherItem> voucherItemList) {
            this.voucherItemList = voucherItemList;
        }

        @Override
        public int getCount() {
            return voucherItemList.size();
        }

        @Override
        public VoucherItem getItem(int position) {
            return voucherItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if(convertView==null){
                // The ViewHolder is stored as the row's tag, so recycled rows skip the four
                // findViewById lookups.
                convertView = LayoutInflater.from(getActivity()).inflate(loadLayout("yl_view_voucher_item"), parent, false);
                viewHolder = new ViewHolder();
                viewHolder.reductionMoney = (TextView) convertView.findViewById(loadId("voucher_reduction_money"));
                viewHolder.satisfyMoney = (TextView) convertView.findViewById(loadId("voucher_satisfy_money"));
                viewHolder.reductionMoney2 = (TextView) convertView.findViewById(loadId("voucher_reduction_money2"));
                viewHolder.expiresDay = (TextView) convertView.findViewById(loadId("voucher_expires_day"));
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            VoucherItem item = getItem(position);
            // Money fields are integers in hundredths; float division turns 1050 into 10.5 and 500
            // into 5.0.
            viewHolder.reductionMoney.setText(""+(float)item.getReduction_money()/100);
            viewHolder.satisfyMoney.setText("满￥"+((float)item.getSatisfy_money()/100)+"可用");
            viewHolder.reductionMoney2.setText(((float)item.getReduction_money()/100)+"元代金券");
            // The expiry value is shown as returned, without formatting.
            viewHolder.expiresDay.setText("有效期时间至"+item.getExpires_day());
            return convertView;
        }

        /**
         * Holds one row's four text views, filled once when the row is inflated.
         */
        class ViewHolder {

            private TextView reductionMoney;
            private TextView satisfyMoney;
            private TextView reductionMoney2;
            private TextView expiresDay;
        }

    }

    @Override
    public void onClick(View v) {
        // Compares ids rather than views, so any clicked view that shares the back button's id
        // takes this path.
        if(v.getId()==btnBack.getId()){
            YLManager.getInstance().openUsercenter();
            dismiss();
        }
    }
}
