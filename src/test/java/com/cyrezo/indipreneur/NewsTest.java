/*
 * Checks the two news pages of the launcher pager. Each must show three articles with title,
 * creation line and header picture, and then hide its progress bar. On the general list, pulling
 * up after a failed pull must append more rows, and tapping a Telkom row must open a detail screen
 * built from that article. firstPage launches, runs the shared checks and keeps the activity in
 * main, where the tap test reads the started intent.
 */
package com.cyrezo.indipreneur;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrezo.indipreneur.Activity.BeritaDetailActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The two news pages of the launcher. */
public class NewsTest extends AppTest {
    private MainActivity main;

    private RecyclerView firstPage(int page, int listId, int progressId, String label) {
        main = launch(page);
        RecyclerView list = main.findViewById(listId);
        // Rows and pictures arrive after the launch, so the checks below run only once the third
        // row is laid out and its header image shows PICTURE.
        waitFor(() -> list.getChildCount() == 3 && pixel(list.getChildAt(2).findViewById(R.id.articleImgHeader)) == PICTURE);
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(label + " news " + (i + 1), ((TextView) row.findViewById(R.id.articlenews)).getText().toString());
            // The expected text is built from i + 1, so row 0 must hold article 1: the list has to
            // keep the order in which articles were loaded.
            assertEquals("Created at: 2026-11-0" + (i + 1) + " 09:00:00",
                    ((TextView) row.findViewById(R.id.articleRemark)).getText().toString());
            assertEquals(PICTURE, pixel(row.findViewById(R.id.articleImgHeader)));
        }
        assertEquals(View.GONE, main.findViewById(progressId).getVisibility());
        return list;
    }

    @Test
    public void generalNewsShowsFirstPage() {
        firstPage(2, R.id.beritaUmumRecyclerView, R.id.progressBarberitaTelkom, "UKM");
    }

    @Test
    public void telkomNewsShowsFirstPage() {
        firstPage(3, R.id.beritaTelkomRecyclerView, R.id.progressBarBeritabisnis, "Telkom");
    }

    @Test
    public void pullingUpAppendsNextPage() throws Exception {
        RecyclerView list = firstPage(2, R.id.beritaUmumRecyclerView, R.id.progressBarberitaTelkom, "UKM");
        SwipyRefreshLayout swipe = (SwipyRefreshLayout) list.getParent();
        failedPull(swipe); // then the next pull asks for the same page
        // An upward drag across nearly the whole layout asks for the next page. Exactly 5 items
        // means two rows were appended after the first three rather than replacing them.
        drag(swipe, swipe.getHeight() - 10, 10);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Row 4 may be below the visible area, so the list is scrolled and the test waits for its
        // holder to be bound before reading the title.
        list.scrollToPosition(4);
        waitFor(() -> list.findViewHolderForAdapterPosition(4) != null);
        assertEquals("UKM news 5", ((TextView) list.findViewHolderForAdapterPosition(4).itemView
                .findViewById(R.id.articlenews)).getText().toString());
    }

    @Test
    public void tappingNewsOpensItsDetail() {
        RecyclerView list = firstPage(3, R.id.beritaTelkomRecyclerView, R.id.progressBarBeritabisnis, "Telkom");
        // Taps the row at position 1, so the detail screen must show the second Telkom article,
        // its body, author and time.
        tap(list, list.findViewHolderForAdapterPosition(1).itemView);
        Intent intent = shadowOf(main).getNextStartedActivity();
        BeritaDetailActivity detail = Robolectric.buildActivity(BeritaDetailActivity.class, intent).setup().get();
        assertEquals("Telkom news 2", ((TextView) detail.findViewById(R.id.newsTitle)).getText().toString());
        assertEquals("Body of Telkom news 2.", ((TextView) detail.findViewById(R.id.newsContent)).getText().toString());
        assertEquals("admin2", ((TextView) detail.findViewById(R.id.newsAuthor)).getText().toString());
        assertEquals("2026-11-02 09:00:00", ((TextView) detail.findViewById(R.id.newsTime)).getText().toString());
        waitFor(() -> pixel(detail.findViewById(R.id.newsImage)) == PICTURE);
    }
}
