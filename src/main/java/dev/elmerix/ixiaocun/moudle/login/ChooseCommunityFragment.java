/*
 * A fragment whose lifecycle hooks, location callback and key handler are all empty: it returns 0
 * as its layout id, false from backResults and false from onkeyDown. Only getInstance does real
 * work, building an instance that carries an int under the "type" argument key.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;

import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.util.MyLocationListener;

public class ChooseCommunityFragment extends BaseFragment implements MyLocationListener {

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    protected int setLayoutId() {
        return 0;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View contentView) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public void onLocationChanged(BDLocation bdLocation) {

    }

    public boolean onkeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Stores type in the arguments Bundle, which Android keeps when it re-creates the fragment,
     * but nothing in this class reads it back.
     */
    public static ChooseCommunityFragment getInstance(int type){
        ChooseCommunityFragment fragment = new ChooseCommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
