package dev.elmerix.ixiaocun.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import butterknife.ButterKnife;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.inter.HttpResCallBack;

/**
 * Base of the app's fragments; the host is a BaseActivity.
 * <p>
 * onAttach sets context and baseActivity. onCreateView inflates setLayoutId() into a FrameLayout
 * (the holder the host's progress, blank and error pages of this fragment are laid over) and
 * binds ButterKnife to it; once the view is created (onViewCreated) initView(inflater, container,
 * view), setListener() and initData(savedInstanceState) run, so a subclass that binds again after
 * super.onCreateView has its views bound by then.
 * <p>
 * Requests made with this fragment as the callback answer through onResponseSuccess and
 * onResponseFailure, with the same base handling as BaseActivity's, applied to this fragment.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        AbstractRequest.ApiCallBack, HttpResCallBack {

    protected BaseActivity baseActivity;
    protected Context context;
    protected DisplayImageOptions avartOptions = BaseActivity.imgOptionsAvart66;

    private LayoutInflater mInflater;
    private ViewGroup mContainer;

    protected abstract int setLayoutId();

    protected abstract void initView(LayoutInflater inflater, ViewGroup container, View view);

    protected abstract void setListener();

    protected abstract void initData(Bundle savedInstanceState);


    @Override
    public void onAttach(Context context) {
        this.context = context;
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        FrameLayout root = new FrameLayout(inflater.getContext());
        int layoutId = setLayoutId();
        if (layoutId != 0) {
            View content = inflater.inflate(layoutId, container, false);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            if (params != null) {
                root.setLayoutParams(params);
                content.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height));
            }
            root.addView(content);
        }
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(mInflater, mContainer, view);
        setListener();
        initData(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    /** Clicks of the views this fragment listens to (onClick hands them here). */
    protected void processClick(View v) {
    }

    /** Called again by the network error page's retry button (through BaseActivity.refreshHttp). */
    public void reQueryHttp() {
    }

    @Override
    public void onApiOnSuccess(ReqTag tag, Object result) {
        if (!isAdded() || baseActivity == null) {
            return;
        }
        onResponseSuccess(tag, result);
    }

    @Override
    public void onApiFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError errorType) {
        if (!isAdded() || baseActivity == null) {
            return;
        }
        int toasts = baseActivity.getToastCount();
        onResponseFailure(tag, error, errorType);
        baseActivity.toastServerMessage(toasts, error);
    }

    protected void onResponseSuccess(ReqTag tag, Object data) {
        baseActivity.hideProgressBar(this);
    }

    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError errorType) {
        baseActivity.hideProgressBar(this);
        baseActivity.handleNetworkFailure(this, tag, errorType);
    }
}
