package com.briretra.qzzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.address.AddressInfo;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.AddressAddActivity;
import com.briretra.qzzj.mvp.ui.activity.AddressManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.model.AddressModel;
import app.util.StringEncoder;

/**
 * Certificates, evidence verification, delivery and mailing addresses (jobs G1–G8).
 */
public class CertificateTest extends AppTest {

    @Test
    public void g7ManageAddresses() {
        User user = loggedIn("13900007777");
        ActivityController<AddressManagerActivity> manager = Robolectric.buildActivity(AddressManagerActivity.class).setup();
        // a new address is saved as the default
        addAddress(manager.get(), "张三", "13912345678", "北京市海淀区一号");
        addAddress(manager.get(), "李四", "13787654321", "上海市浦东新区二号");
        RecyclerView list = manager.get().findViewById(R.id.mAddressList);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("李四", StringEncoder.decode(addresses(user).get(0).getRecipient()));
        assertEquals("137****4321", text(row(list, 0), R.id.item_address_phone));

        // tapping the other row makes it the default
        tap(row(list, 1));
        waitUntil(() -> "张三".equals(StringEncoder.decode(addresses(user).get(0).getRecipient())));
        waitUntil(() -> "张三".equals(text(row(list, 0), R.id.item_address_name)));

        // edit the other one, then delete it
        tap(row(list, 1).findViewById(R.id.item_address_edit));
        Intent edit = shadowOf(manager.get()).getNextStartedActivity();
        ActivityController<AddressAddActivity> form = Robolectric.buildActivity(AddressAddActivity.class, edit).setup();
        EditText site = form.get().findViewById(R.id.mAddressEdit);
        assertEquals("上海市浦东新区二号", site.getText().toString());
        site.setText("上海市徐汇区三号");
        tap(form.get().findViewById(R.id.mAddressSave));
        waitUntil(() -> form.get().isFinishing());
        assertEquals("上海市徐汇区三号", StringEncoder.decode(addresses(user).get(1).getSite()));
        form.destroy();
        ActivityController<AddressAddActivity> delete = Robolectric.buildActivity(AddressAddActivity.class, edit).setup();
        tap(delete.get().findViewById(R.id.top_right_text_two));
        waitUntil(() -> delete.get().isFinishing());
        assertEquals("地址删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, addresses(user).size());
        delete.destroy();

        // back hands the default address to the caller
        tap(manager.get().findViewById(R.id.top_left_view));
        Intent result = shadowOf(manager.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(manager.get()).getResultCode());
        assertEquals(addresses(user).get(0).getAddress_id(), result.getStringExtra("address_id"));
        assertEquals("张三", StringEncoder.decode(result.getStringExtra("address_name")));
        manager.destroy();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void addAddress(AddressManagerActivity manager, String name, String phone, String site) {
        tap(manager.findViewById(R.id.mAddLayout));
        Intent add = shadowOf(manager).getNextStartedActivity();
        ActivityController<AddressAddActivity> form = Robolectric.buildActivity(AddressAddActivity.class, add).setup();
        ((EditText) form.get().findViewById(R.id.mAddressName)).setText(name);
        ((EditText) form.get().findViewById(R.id.mAddressPhone)).setText(phone);
        ((EditText) form.get().findViewById(R.id.mAddressEdit)).setText(site);
        tap(form.get().findViewById(R.id.mAddressSave));
        waitUntil(() -> form.get().isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        shadowOf(manager).receiveResult(add, Activity.RESULT_OK, shadowOf(form.get()).getResultIntent());
        form.destroy();
    }

    /** Taps a view a second after the last tap (ClickUtils drops quicker repeats). */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    @SuppressWarnings("unchecked")
    private List<AddressInfo> addresses(User user) {
        BaseResponse<List<AddressInfo>> answer = (BaseResponse<List<AddressInfo>>) request(cb ->
                new AddressModel().loadAddresses(context, params("member_id", user.getId(), "page", "1", "limit", "100"), null, cb));
        return answer.getData();
    }
}
