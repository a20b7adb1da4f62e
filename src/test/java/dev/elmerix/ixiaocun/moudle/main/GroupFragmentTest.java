package dev.elmerix.ixiaocun.moudle.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dev.elmerix.ixiaocun.AppTest;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.entity.GroupOneEntity;
import dev.elmerix.ixiaocun.moudle.shop.QuickBuyActivity;
import dev.elmerix.ixiaocun.moudle.shop.ShopMainFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S3: the category tab shows the second-level groups of the first-level group tapped. Each tap
 * comes after the screen has drawn the replies asked for before it, as a user's does.
 */
public class GroupFragmentTest extends AppTest {

    private MainActivity home() {
        ShopMainFragmentTest.storeUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The category page is made, hidden, with the home page's groups: its own first load is
        // drawn too before the user taps.
        TestServer.await(() -> quiet() && Screen.texts(main).contains("所有分类") && categoryDrawn(main));
        return main;
    }

    private static boolean categoryDrawn(MainActivity main) {
        RecyclerView twoGroup = (RecyclerView) main.findViewById(R.id.rlv_two_group);
        return twoGroup != null && !((BaseQuickAdapter<?, ?>) twoGroup.getAdapter()).getData().isEmpty();
    }

    @Test
    public void tappedGroupShowsItsSecondLevel() {
        MainActivity main = home();
        assertTrue(Screen.tap(main, "分类"));
        TestServer.await(() -> quiet() && Screen.texts(main).contains("进口水果"));
        assertTrue(Screen.tap(main, "肉禽水产"));
        TestServer.await(() -> quiet() && Screen.texts(main).contains("海鲜水产"));
        List<String> texts = Screen.texts(main);
        assertFalse(texts.contains("进口水果"));
        // The home grid's extra cell is not a group of this tab.
        assertFalse(texts.contains("所有分类"));

        assertTrue(Screen.tap(main, "海鲜水产"));
        Intent quick = shadowOf(main).getNextStartedActivity();
        assertEquals(QuickBuyActivity.class.getName(), quick.getComponent().getClassName());
        assertEquals(1, quick.getIntExtra("key_select_position", -1));
        assertEquals(300, ((GroupOneEntity) quick.getParcelableExtra("key_group_one")).getCode());
        assertEquals(2, quick.getParcelableArrayListExtra("key_group_two_list").size());
    }

    @Test
    public void homeGroupCellOpensThatGroup() {
        MainActivity main = home();
        assertTrue(Screen.tap(main, "粮油副食"));
        TestServer.await(() -> Screen.texts(main).contains("食用油"));
        assertTrue(Screen.texts(main).contains("分类"));
        assertFalse(Screen.texts(main).contains("时令水果"));
    }
}
