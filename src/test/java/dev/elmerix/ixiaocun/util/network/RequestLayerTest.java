/*
 * Tests that requests sent through NetWorkApi reach the test server and come back through one
 * shared ApiCallBack. That callback adds each success to results, and each failure to errors with
 * its type in errorTypes. Each test waits until the two lists together hold as many replies as it
 * has sent, so it need not know which path a reply takes, and then reads entries in the order they
 * arrived. The first test covers a bean reply and a list reply and also checks the user stored on
 * the server; the second covers a server error on a save.
 */
package dev.elmerix.ixiaocun.util.network;

import android.app.Application;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.entity.BannerEntity;
import dev.elmerix.ixiaocun.entity.response.LoginByGuestResponse;
import dev.elmerix.ixiaocun.server.User;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Volley request layer against the stand-in server: envelope in, bean/list or error out. */
public class RequestLayerTest extends AppTest {
    /**
     * JUnit builds a new instance for each test method, so these lists start empty in every test.
     */
    private final List<Object> results = new ArrayList<>();
    private final List<XiaoCunServerError> errors = new ArrayList<>();
    private final List<AbstractRequest.XiaoCunError> errorTypes = new ArrayList<>();
    /**
     * The tag is ignored; only the result, or the error with its type, is recorded.
     */
    private final AbstractRequest.ApiCallBack callBack = new AbstractRequest.ApiCallBack() {
        @Override
        public void onApiFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError errorType) {
            errors.add(error);
            errorTypes.add(errorType);
        }

        @Override
        public void onApiOnSuccess(ReqTag tag, Object result) {
            results.add(result);
        }
    };
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void send(AbstractRequest<?> request) {
        request.setTag(new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(false).build(1));
        NetWorkApi.getInstance().add(request);
    }

    @Test
    public void beanAndListRepliesReachTheCaller() {
        BeanRequest<LoginByGuestResponse.Result, DefaultXiaoCunServerError> guest =
                new BeanRequest<>(app, Constant.GUEST_SIGN, callBack, LoginByGuestResponse.Result.class);
        // The content parameter carries JSON, and its deviceidentifer is the value the test later
        // reads back as the stored user's deviceid.
        guest.setParam("content", "{\"deviceidentifer\":\"robo-device\"}");
        send(guest);
        TestServer.await(() -> results.size() + errors.size() == 1);

        // If the sign-in had failed, results would be empty and this get would throw, failing the
        // test.
        LoginByGuestResponse.Result signed = (LoginByGuestResponse.Result) results.get(0);
        User user = TestServer.get().core().user(signed.getAuid());
        assertEquals("robo-device", user.deviceid);
        assertEquals(User.GUEST, signed.getType());

        send(new ListRequest<BannerEntity, DefaultXiaoCunServerError>(app, Constant.LIFE_BANNER, callBack, "banner", BannerEntity.class));
        TestServer.await(() -> results.size() + errors.size() == 2);

        // Index 1 holds the list reply because the sign-in reply already sits at index 0.
        List<?> banners = (List<?>) results.get(1);
        assertEquals(3, banners.size());
        BannerEntity product = (BannerEntity) banners.get(1);
        assertEquals(2, product.getJump());
        assertEquals("10003", product.getContent().getCode());
    }

    @Test
    public void serverErrorReachesTheFailurePathWithItsMessage() {
        User guest = TestServer.get().core().newUser(User.GUEST);
        // The new guest's auid is stored under CL_auid before the request is built, and the last
        // assertion checks that this user's store code is still empty after the failed save.
        SPUtil.saveToSP(app, "CL_auid", guest.auid);
        JsonResultRequest<DefaultXiaoCunServerError> save = new JsonResultRequest<>(app, Constant.SAVE_STORE_INFO, callBack);
        save.setParam("content", "{\"storecode\":\"999\"}");
        send(save);
        TestServer.await(() -> results.size() + errors.size() == 1);

        assertTrue(results.isEmpty());
        assertEquals(404, errors.get(0).ret_code);
        assertEquals("门店不存在: 999", errors.get(0).err_msg);
        // The server's code and message come back in the error object, and the failure is typed as
        // ServerUpdateError.
        assertEquals(AbstractRequest.XiaoCunError.ServerUpdateError, errorTypes.get(0));
        assertEquals("", guest.storecode);
    }
}
