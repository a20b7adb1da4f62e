/*
 * Shows one package of a product per row: its name and a colon, then every item in it as name ×
 * number, each followed by "、". For example, items A with 2 and B with 1 give "A×2、B×1、", and an
 * empty item list leaves the second text empty.
 */
package dev.elmerix.ixiaocun.adapar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.moudle.order.domain.item.BaseProductitem;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductPacketEntity;

import java.util.List;

/**
 * @描述 ：商品详情的套餐介绍
 */

public class ComboAdapter extends BaseQuickAdapter<ProductPacketEntity, BaseViewHolder> {

    public ComboAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductPacketEntity item, int position) {
        helper.setText(R.id.tv_type,item.getName()+" :  ");
        String content="";
        for (int j = 0; j < item.getProductitem().size(); j++) {
            content+=((BaseProductitem) item.getProductitem().get(j)).getProductname()+"×"+((BaseProductitem) item.getProductitem().get(j)).getNumber()+"、";
        }
        helper.setText(R.id.tv_good_list,content);
    }
}
