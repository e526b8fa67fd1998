package com.briretra.qzzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.file.FileInfo;
import com.briretra.qzzj.bean.order.OrderRootBean;
import com.briretra.qzzj.bean.upload.UploadMark;
import com.briretra.qzzj.bean.user.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import app.api.ApiErrorHolder;
import app.callback.ResultCallback;
import app.contract.ResultMessageView;
import app.model.ApiSubscriptionModel;
import app.model.HomeContentModel;
import app.model.ProfileModel;
import app.model.UserCollectionModel;
import app.sign.SignUtil;
import backend.Backend;
import presenter.SearchPresenterImpl;

/**
 * The network layer against the backend stand-in: models and presenters as the screens use them.
 */
public class NetworkTest extends AppTest {

    @Test
    public void loginRegistersANewPhoneAndTheProfileFollows() {
        User user = login("13800001111");
        assertEquals("13800001111", user.getMobile());
        BaseResponse profile = (BaseResponse) request(cb -> new ProfileModel().fetchBookmarks(context, params("member_id", user.getId()), null, cb));
        assertEquals(user.getId(), ((User) profile.getData()).getId());
        assertEquals(user.getId(), login("13800001111").getId());
    }

    @Test
    public void savedAudioIsListedUntilDeleted() throws IOException {
        User user = login("13800002222");
        UploadMark mark = saveAudio(user, "现场录音_0101");

        ApiSubscriptionModel files = new ApiSubscriptionModel();
        BaseResponse list = (BaseResponse) request(cb -> files.fetchAltType11(context, params("member_id", user.getId()), null, cb));
        assertEquals(1, ((FileInfo) list.getData()).getList().size());
        BaseResponse deleted = (BaseResponse) request(cb -> files.fetchRecordList(context, params("qn_key", mark.getQn_key()), null, cb));
        assertTrue(deleted.isResult());
        list = (BaseResponse) request(cb -> files.fetchAltType11(context, params("member_id", user.getId()), null, cb));
        assertTrue(((FileInfo) list.getData()).getList().isEmpty());
    }

    @Test
    public void signingInTwiceOnOneDayIsRefused() {
        User user = login("13800003333");
        ProfileModel model = new ProfileModel();
        BaseResponse first = (BaseResponse) request(cb -> model.fetchDetail(context, params("member_id", user.getId()), null, cb));
        BaseResponse second = (BaseResponse) request(cb -> model.fetchDetail(context, params("member_id", user.getId()), null, cb));
        assertTrue(first.isResult());
        assertFalse(second.isResult());
    }

    @Test
    public void rechargeOrderStaysUnpaid() {
        User user = login("13800004444");
        UserCollectionModel model = new UserCollectionModel();
        OrderRootBean order = (OrderRootBean) request(cb -> model.requestFavorites(context,
                params("member_id", user.getId(), "price", "6", "currency_num", "60", "pay_type", "1"), null, cb));
        String orderId = order.getData().getOrder_no();
        BaseResponse query = (BaseResponse) request(cb -> model.requestPurchases(context, params("member_id", user.getId(), "order_id", orderId), null, cb));
        assertEquals("20002", query.getCode());
        Backend.markOrderPaid(orderId);
        query = (BaseResponse) request(cb -> model.requestPurchases(context, params("member_id", user.getId(), "order_id", orderId), null, cb));
        assertTrue(query.isResult());
    }

    @Test
    public void aRefusedCodeReachesTheView() {
        List<String> calls = new ArrayList<>();
        SearchPresenterImpl presenter = new SearchPresenterImpl(context);
        presenter.attachView(recorder(ResultMessageView.class, calls));
        presenter.checkVerificationCode(params("key", SignUtil.encodeKey("13800005555"), "code", "000000"));
        waitUntil(() -> called(calls, "showMessage"));
        assertFalse(called(calls, "clearMessage"));
    }
}
