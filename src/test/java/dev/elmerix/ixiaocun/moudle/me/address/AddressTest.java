/*
 * Manages addresses through one AddressManageActivity, held in the manage controller that every
 * helper reads. rows unwraps the list's adapter, and awaitRows cycles the screen and waits for a
 * row count. add goes through the edit screen, and delete taps a row's delete button and answers
 * the confirm dialog activity. The tests check that an address made default goes to the top and is
 * saved as the default address text, and that the first address is default whatever the checkbox.
 * They also check that a cancelled delete keeps both rows, while deleting the default hands the
 * default to the address that remains.
 */
package dev.elmerix.ixiaocun.moudle.me.address;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.common.CommonSimpleDialog;
import dev.elmerix.ixiaocun.moudle.login.Users;
import dev.elmerix.ixiaocun.moudle.me.address.domain.AddressBean;
import dev.elmerix.ixiaocun.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U6: addresses (AddressManageActivity, EditAddressActivity), and the rules of default and delete. */
public class AddressTest extends AppTest {
    /**
     * Each test sets this before calling any helper, since every helper reads the activity through
     * it.
     */
    private ActivityController<AddressManageActivity> manage;

    /** The address rows (without the list's footer). */
    private ListAdapter rows() {
        ListAdapter rows = ((android.widget.ListView) manage.get().findViewById(R.id.lv_address)).getAdapter();
        // With a footer added, ListView wraps its adapter in HeaderViewListAdapter, whose count
        // includes the footer. Unwrapping makes a count of 2 mean two addresses.
        return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
    }

    private void awaitRows(int count) {
        // Runs the activity through pause and resume, as returning from another screen would,
        // before waiting for exactly count rows.
        manage.pause().resume();
        TestServer.await(() -> rows() != null && rows().getCount() == count);
    }

    private AddressBean row(int i) {
        return (AddressBean) rows().getItem(i);
    }

    /** Adds an address through the edit screen: the community is the n-th of the store's first county. */
    private EditAddressActivity add(String name, String phone, int community, boolean makeDefault) {
        assertTrue(Screen.tap(manage.get(), "新增收货地址"));
        EditAddressActivity edit = Users.next(manage.get(), EditAddressActivity.class);
        // community indexes the communities of the store's first county; makeDefault is passed on
        // as the choice for the default checkbox.
        Users.fillAddress(edit, name, phone, community, makeDefault);
        return edit;
    }

    private void delete(int i, boolean confirm) {
        // The row view is built fresh from the adapter with the list as parent, so its delete
        // button can be clicked whether or not the row is on screen.
        View row = rows().getView(i, null, manage.get().findViewById(R.id.lv_address));
        row.findViewById(R.id.tv_address_del).performClick();
        Intent ask = shadowOf(manage.get()).getNextStartedActivity();
        assertEquals(CommonSimpleDialog.class.getName(), ask.getComponent().getClassName());
        // The confirmation is an activity started for a result; the boolean "res" extra sent back
        // decides whether the delete goes ahead.
        shadowOf(manage.get()).receiveResult(ask, RESULT_OK, new Intent().putExtra("res", confirm));
    }

    @Test
    public void addTwoMakeOneDefaultAndDeleteTheOther() {
        Users.signedIn("13700137000");
        manage = Robolectric.buildActivity(AddressManageActivity.class).setup();
        TestServer.await(() -> rows() != null);
        // add returns the edit screen, and waiting for it to finish means the save was accepted.
        TestServer.await(add("张三", "13700137000", 0, false)::isFinishing);
        awaitRows(1);
        TestServer.await(add("李四", "13700137001", 1, true)::isFinishing);
        awaitRows(2);
        // The address just made default is listed first, ahead of the earlier one.
        assertEquals("李四", row(0).getName());
        assertTrue(row(0).isDefaulted());
        // The saved default address text is that of the second address.
        assertEquals("浙江省杭州市西湖区嘉绿苑1 幢 101", SPUtil.getString(manage.get(), "default_address"));

        // Row 1 is the non-default address; the delete is confirmed.
        delete(1, true);
        TestServer.await(() -> rows().getCount() == 1);
        assertEquals("李四", row(0).getName());
        // The address count in preferences drops to 1 after the delete.
        assertEquals(1, SPUtil.getInt(manage.get(), "address_num"));
    }

    @Test
    public void firstAddressIsDefaultAndDeletingTheDefaultPassesItOn() {
        Users.signedIn("13700137000");
        manage = Robolectric.buildActivity(AddressManageActivity.class).setup();
        TestServer.await(() -> rows() != null);
        // A seven-digit phone is refused by a toast and the edit screen stays open.
        EditAddressActivity first = add("张三", "1370013", 0, false);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        ((EditText) first.findViewById(R.id.et_address_edit_phone)).setText("13700137000");
        // With no address saved yet, the default checkbox is disabled, and the first address still
        // becomes default.
        assertFalse(((CheckBox) first.findViewById(R.id.cb_address_edit_default)).isEnabled());
        // The title bar's right button saves the address.
        first.findViewById(R.id.bt_title_right).performClick();
        TestServer.await(first::isFinishing);
        awaitRows(1);
        TestServer.await(add("李四", "13700137001", 1, false)::isFinishing);
        awaitRows(2);
        assertEquals("张三", row(0).getName());
        assertTrue(row(0).isDefaulted());
        assertFalse(row(1).isDefaulted());

        // Declining the confirmation keeps both addresses, which the reload through awaitRows
        // shows.
        delete(0, false);
        awaitRows(2);
        // Now row 0, the default, is deleted for real; the address left must take over as default.
        delete(0, true);
        TestServer.await(() -> rows().getCount() == 1);
        assertEquals("李四", row(0).getName());
        assertTrue(row(0).isDefaulted());
    }
}
