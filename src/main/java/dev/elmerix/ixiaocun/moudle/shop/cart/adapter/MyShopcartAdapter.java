/*
 * Shows a cart as an expandable list with one group row per store. Each store has a single child
 * row that hosts a nested sliding list of that store's items. The adapter reads the store list
 * handed in, flattens each store's groups through getChildList, and builds a fresh product adapter
 * for the nested list on every child bind. Store checkbox clicks and item image clicks are
 * reported through ChildItemClick, which must be set before the user taps. The edit flag picks
 * which selection flag is shown and whether sliding is stopped.
 */
package dev.elmerix.ixiaocun.moudle.shop.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.GroupItemOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ProductOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.StoreOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.emnu.PRODUCTKIND;
import dev.elmerix.ixiaocun.widget.MySlipListView;

import java.util.ArrayList;
import java.util.List;

/**  购物车 适配器
 * */
public abstract class MyShopcartAdapter extends BaseExpandableListAdapter implements MyProductAdapter.ProductListener {
    private Context mContext;
    /**
     * Held by reference, not copied, so the caller's changes to this list appear on the next
     * refresh.
     */
    private List<StoreOrderBean> mStoreList;
    private boolean isEditActivity;
    private ChildItemClick childItemClick;

    public MyShopcartAdapter(Context context, List<StoreOrderBean> mStoreList) {
        this.mContext = context;
        this.mStoreList = mStoreList;
    }

    @Override
    public int getGroupCount() {
        return mStoreList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per store, because that child row is a whole nested list rather than a
        // single item.
        return 1;
    }

    @Override
    public StoreOrderBean getGroup(int groupPosition) {
        return mStoreList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Builds a new flattened list on every call. With one child per store, the list view asks
        // only for position 0, which gives the store's first flattened entry.
        return getChildList(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        int count = getChildList(groupPosition).size();
        return count;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // 商家标题
        StoreHolder storeHolder;
        if (convertView == null) {
            storeHolder = new StoreHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_store_group, null);

            storeHolder.store_check = (CheckBox) convertView.findViewById(R.id.store_check);
            storeHolder.tv_store_name = (TextView) convertView.findViewById(R.id.sc_store_name);

            convertView.setTag(storeHolder);
        } else {
            storeHolder = (StoreHolder) convertView.getTag();
        }
        // The store checkbox is hidden on every bind, whatever its checked state below.
        storeHolder.store_check.setVisibility(View.GONE);
        final StoreOrderBean storeOrderBean = getGroup(groupPosition);
        if (storeOrderBean != null) {
            // 按钮选择逻辑
            storeHolder.store_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    storeOrderBean.setChoosed(((CheckBox) v).isChecked());
                    // childItemClick must already be set through setOnGroupListener, otherwise
                    // this line throws NullPointerException.
                    childItemClick.checkGroup(groupPosition, ((CheckBox) v).isChecked());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            storeHolder.tv_store_name.setText(storeOrderBean.getStorename());
            // Edit mode shows the delete selection and normal mode shows the purchase selection;
            // each bean keeps both flags separately.
            if (isEditActivity) {
                storeHolder.store_check.setChecked(storeOrderBean.isDeleteChoosed());
            } else {
                storeHolder.store_check.setChecked(storeOrderBean.isChoosed());
            }
        }
        return convertView;
    }

    private MySlipListView slipListView;
    private MyProductAdapter myProductAdapter;

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_product_child, null);
            slipListView = (MySlipListView) convertView.findViewById(R.id.slipListView_product_child);

            convertView.setTag(slipListView);
        } else {
            slipListView = (MySlipListView) convertView.getTag();
        }

        // A new product adapter is created on each bind, fed the flattened list and the store's
        // raw groups, so nested adapter state does not outlive a rebind.
        myProductAdapter = new MyProductAdapter(mContext,
                getChildList(groupPosition), mStoreList.get(groupPosition).getGroup(), groupPosition, R.layout.item_shopping_cart_list);
        myProductAdapter.setIsEditActivity(isEditActivity);

        slipListView.setStopSlip(isEditActivity);
        // Passes Integer.MAX_VALUE >> 2, which is 536870911, as the nested list's height limit.
        slipListView.setLimitHeight(Integer.MAX_VALUE >> 2);

        slipListView.setAdapter(myProductAdapter);
        myProductAdapter.setProductListener(this);
        // Copied to a final local because later binds overwrite the slipListView field, and the
        // click must query the list it was created for.
        final MySlipListView boundListView = slipListView;
        myProductAdapter.setImageItemClickListener(new MyProductAdapter.ImageItemClickListener() {
            @Override
            public void onImageClickListener(Object data, int pos) {
                if (!boundListView.canClick())//侧滑隐藏删除后不跳转
                    return;

                // pos indexes a flattened list rebuilt at click time. It matches the order the
                // nested adapter received only while the store's groups are unchanged.
                childItemClick.onChildItemClickListener(
                        getChildList(groupPosition).get(pos), pos);
            }
        });


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * 购物车商品List解析
     *
     * @param store 商家位置
     * @return 解析后的商品列表，套餐整体作为一项
     */
    public List getChildList(int store) {
        List<GroupItemOrderBean> groupList = mStoreList.get(store).getGroup();
        List<ProductOrderBean> tempList;
        List productOrderBeanList;
        productOrderBeanList = new ArrayList<>();
        int num = groupList.size();

        for (int i = 0; i < num; i++) {//循环商品组列表
            tempList = groupList.get(i).getProductitem();
            groupList.get(i).getPacket();

            // A package group adds one entry, the group bean itself; any other kind adds one entry
            // per product item. Example: a package group with 3 items and a plain group with 2
            // items flatten to 1 + 2 = 3 entries.
            int count = groupList.get(i).getKind() == PRODUCTKIND.GOODS_PACKAGE.value ? 1 : tempList.size();

            for (int j = 0; j < count; j++) {
                if (groupList.get(i).getKind() == PRODUCTKIND.GOODS_PACKAGE.value) {
                    // 套餐

                    productOrderBeanList.add(groupList.get(i));
                } else {
                    // Group-level code, name and kind are written onto each product bean in place,
                    // so the stored beans change. The returned list mixes GroupItemOrderBean and
                    // ProductOrderBean objects.
                    tempList.get(j).setProductcode(groupList.get(i).getProductcode());
                    tempList.get(j).setProductname(groupList.get(i).getProductname());
                    tempList.get(j).setSequence(groupList.get(i).getProductitem().get(j).getSequence());
                    tempList.get(j).setNumber(groupList.get(i).getProductitem().get(j).getNumber());
                    tempList.get(j).setKind(groupList.get(i).getKind());

                    productOrderBeanList.add(tempList.get(j));
                }
            }
        }
        return productOrderBeanList;
    }


    public void setOnGroupListener(ChildItemClick childItemClick) {
        this.childItemClick = childItemClick;
    }

    /***
     * 是否为编辑模式
     * 编辑状态时禁止侧滑
     */
    public void setIsEditActivity(boolean isEditActivity) {
        this.isEditActivity = isEditActivity;
    }

    /**
     * Callbacks to the hosting screen, invoked from this adapter's click handlers on the UI
     * thread.
     */
    public interface ChildItemClick {
        // 子项 条目 点击事件
        void onChildItemClickListener(Object data, int pos);

        void checkGroup(int groupPosition, boolean isCheck);
    }


    private class StoreHolder {
        CheckBox store_check;
        TextView tv_store_name;
    }

    /**
     * Returns the nested list from the most recent getChildView call, or null if no child row has
     * been bound yet.
     */
    public MySlipListView getSlipListView() {
        return slipListView;
    }
}
