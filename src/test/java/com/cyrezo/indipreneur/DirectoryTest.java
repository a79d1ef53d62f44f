/*
 * Covers ListDirektoriActivity: its first page of six businesses in a two-column grid, paging by
 * pulling up from the bottom, the category filter dialog, and tapping a business to open
 * UKMDetailActivity with all its fields. Each step waits with waitFor because the lists fill from
 * server answers on other threads.
 */
package com.cyrezo.indipreneur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The SME directory, opened from the launcher's menu. */
public class DirectoryTest extends AppTest {

    private ListDirektoriActivity directory;
    private RecyclerView list;

    /**
     * Six items is the whole first page, so every test starts from a fully loaded first page.
     */
    private void openDirectory() {
        directory = open(R.id.action_direktori, ListDirektoriActivity.class);
        list = directory.findViewById(R.id.direktoriUKMRecycleView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        // Rows exist only once laid out, so scrolling is followed by waiting for the holder at
        // that position.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) {
        // textView29 holds the business name and textView30 its field, as the first test checks.
        return text(row(position), R.id.textView29);
    }

    @Test
    public void listShowsFirstPageInTwoColumnsAndPullingAppendsNext() throws Exception {
        openDirectory();
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View first = row(0);
        assertEquals("UKM 1", text(first, R.id.textView29));
        assertEquals("Makanan", text(first, R.id.textView30));
        waitFor(() -> pixel(first.findViewById(R.id.imageView35)) == PICTURE);

        // Scrolling to the last row puts the list at its bottom, where the upward drag asks for
        // the next page.
        row(5); // at the bottom of the list
        SwipyRefreshLayout swipe = (SwipyRefreshLayout) list.getParent();
        failedPull(swipe); // then the next pull asks for the same page
        drag(swipe, swipe.getHeight() - 10, 10);
        // The second page adds three: 6 + 3 = 9, and the last is UKM 9.
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        assertEquals("UKM 9", name(8));
    }

    @Test
    public void filterShowsTheChosenCategoryOnly() {
        openDirectory();
        shadowOf(directory).clickMenuItem(R.id.action_filter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit_kategori).performClick(); // nothing chosen yet: nothing happens
        assertTrue(dialog.isShowing());
        // The swipe layout stays enabled while the unfiltered list can still page.
        assertTrue(((View) list.getParent()).isEnabled());

        Spinner categories = dialog.findViewById(R.id.spin_kategori);
        Spinner subCategories = dialog.findViewById(R.id.spin_subkategori);
        // The sub-category spinner becomes visible only once the first category, which has
        // sub-categories, is selected.
        waitFor(() -> categories.getAdapter() != null && subCategories.getVisibility() == View.VISIBLE);
        assertEquals("Kuliner", ((TextView) categories.getSelectedView()).getText().toString());
        // Index 1 of the first category's sub-categories is Minuman.
        subCategories.setSelection(1);
        waitFor(() -> "Minuman".equals(((TextView) subCategories.getSelectedView()).getText().toString()));
        dialog.findViewById(R.id.submit_kategori).performClick();
        // Filtering replaces the list: three matches, UKM 3 first and UKM 9 last.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("UKM 3", name(0));
        assertEquals("UKM 9", name(2));
        assertFalse(dialog.isShowing());
        // A filtered list is shown with pulling switched off.
        assertFalse(((View) list.getParent()).isEnabled());

        shadowOf(directory).clickMenuItem(R.id.action_filter);
        Dialog second = ShadowDialog.getLatestDialog();
        Spinner categories2 = second.findViewById(R.id.spin_kategori);
        waitFor(() -> categories2.getAdapter() != null);
        // The second category has no sub-categories, so its spinner is hidden.
        categories2.setSelection(1);
        waitFor(() -> second.findViewById(R.id.spin_subkategori).getVisibility() == View.GONE);
        second.findViewById(R.id.submit_kategori).performClick();
        // Both filters give three items, so the count alone can't tell the new list from the old;
        // the first name must change too.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && "UKM 5".equals(name(0)));
        assertEquals("UKM 8", name(2));
    }

    @Test
    public void tappingAnSmeOpensItsDetail() {
        openDirectory();
        // A tap on the second row starts UKMDetailActivity for that business.
        tap(list, row(1));
        Intent intent = shadowOf(directory).getNextStartedActivity();
        UKMDetailActivity detail = Robolectric.buildActivity(UKMDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("UKM 2", text(root, R.id.businessName));
        assertEquals("Makanan", text(root, R.id.businessField));
        assertEquals("Jalan 2", text(root, R.id.businessAddr));
        // Area and number joined by one space.
        assertEquals("022 5550102", text(root, R.id.phone));
        assertEquals("08125550002", text(root, R.id.mobileNumber));
        assertEquals("ukm2@mail.example", text(root, R.id.email));
        assertEquals("http://ukm2.example", text(root, R.id.website));
        assertEquals("Bandung", text(root, R.id.cityName));
        assertEquals("Jawa Barat", text(root, R.id.provinceName));
        waitFor(() -> pixel(detail.findViewById(R.id.coverPicture)) == PICTURE
                && pixel(detail.findViewById(R.id.profilePicture)) == PICTURE);
    }
}
