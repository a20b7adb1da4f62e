package dev.elmerix.ixiaocun.moudle.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.moudle.shop.cart.ShoppingCartOrderActivity;
import dev.elmerix.ixiaocun.util.SPUtil;

/**
 * Hosts a group's detail (ShopTypeFragment, extra "groupcode") or, without a group code, all
 * groups (ShopTypeAllFragment, extra "type"). The fragments set the title bar; its share button
 * shares the shown group and its cart button opens the cart.
 */
public class ShopTypeActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shop_type;
    }

    @Override
    protected void initView() {
        initTitleBar("", 0, null);
        // A fragment restored with the activity is reused rather than added a second time.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        String groupcode = getIntent().getStringExtra("groupcode");
        Fragment fragment;
        if (!TextUtils.isEmpty(groupcode)) {
            fragment = ShopTypeFragment.getInstance(groupcode);
        } else {
            fragment = ShopTypeAllFragment.getInstance(getIntent().getIntExtra("type", 0));
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    /**
     * Shows title in the title bar with the given opacity (0 hidden, 1 opaque).
     */
    public void refreshTitleAlpha(String title, float alpha) {
        if (title_name != null) {
            title_name.setText(title);
            title_name.setAlpha(alpha);
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_title_left:
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                } else {
                    finish();
                    doFinishAnim();
                }
                break;
            case R.id.bt_title_right:
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (shown instanceof ShopTypeFragment) {
                    ((ShopTypeFragment) shown).share();
                }
                break;
            case R.id.bt_title_right_second:
                Intent intent = new Intent(this, ShoppingCartOrderActivity.class);
                intent.putExtra("cartcode", SPUtil.getString(this, SPUtil.CART_CODE));
                startActivity(intent);
                doStartAnim();
                break;
        }
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }
}
