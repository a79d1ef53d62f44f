/*
 * Shows a paged list of news of the umum type, adding the next page each time the user pulls up at
 * the bottom. onCreateView calls init, which finds the views, sets the refresh direction and then
 * sends the request for page 1; setEvent then adds the tap handler. getNewsList calls the service
 * asynchronously, checks the reply and hands its list to fetchResult. fetchResult appends items to
 * beritaUKMArrayList and builds a new BeritaUKMAdapter on that list each time. Taps open
 * BeritaDetailActivity with the item at that position in the list.
 */
package com.cyrezo.indipreneur.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.afollestad.bridge.Bridge;
import com.afollestad.bridge.BridgeException;
import com.afollestad.bridge.Callback;
import com.afollestad.bridge.Request;
import com.afollestad.bridge.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.cyrezo.indipreneur.Activity.BeritaDetailActivity;
import com.cyrezo.indipreneur.Adapter.BeritaUKMAdapter;
import com.cyrezo.indipreneur.Helper.BridgeErrorHelper;
import com.cyrezo.indipreneur.Helper.ConvertStringJsonHelper;
import com.cyrezo.indipreneur.Helper.RecyclerItemClickListener;
import com.cyrezo.indipreneur.Helper.SessionManager;
import com.cyrezo.indipreneur.Model.BeritaUKM;
import com.cyrezo.indipreneur.R;

import java.util.ArrayList;

public class BeritaUKMUmum extends Fragment implements SwipyRefreshLayout.OnRefreshListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Next page number to request, starting at 1. It is raised on each pull and lowered again when
     * a request fails, so the failed page is asked for once more.
     */
    private int page = 1;
    /**
     * Sent as show_amount, so each page holds up to three items.
     */
    private int offs = 3;

    private OnFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter beritaUKMAdapter;
    private SessionManager sessionManager;
    private BeritaUKM beritaUKM;
    private RecyclerView.LayoutManager mLayoutManager;
    private SwipyRefreshLayout swipeRefreshLayout;
    private ArrayList<BeritaUKM> beritaUKMArrayList;
    ProgressDialog progressDialog;
    private ProgressBar progressBar;

    public BeritaUKMUmum() {
        // Required empty public constructor
    }

    public static BeritaUKMUmum newInstance(String param1, String param2) {
        BeritaUKMUmum fragment = new BeritaUKMUmum();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_berita_ukmumum, container, false);
        // init runs before setEvent because the touch listener is attached to the recyclerView
        // that init finds.
        init(v);
        setEvent();
        return v;
    }
    private void init(View rowView) {
        beritaUKMArrayList =new ArrayList<>();
        progressBar = (ProgressBar) rowView.findViewById(R.id.progressBarberitaTelkom);

        // No adapter is set here; fetchResult attaches the first one once a reply with items
        // arrives.
        recyclerView = (RecyclerView) rowView.findViewById(R.id.beritaUmumRecyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipyRefreshLayout) rowView.findViewById(R.id.swipe_berita_umum);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Pulling is only possible from the bottom edge, which matches the use of refresh as a way
        // to load more.
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        // Sent last, after the refresh layout is ready; the reply comes back later through the
        // callback in getNewsList.
        getNewsList(String.valueOf(page),String.valueOf(offs));

    }
    private void setEvent() {
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(getActivity(), BeritaDetailActivity.class);
                        // The position indexes beritaUKMArrayList, which every adapter built in
                        // fetchResult reads from, so the item that is sent matches the tapped row.
                        intent.putExtra("Berita", beritaUKMArrayList.get(position));
                        startActivity(intent);
                    }
                })
        );
    }
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Example: the first pull moves from page 1 to page 2 and asks the service for items 4 to
        // 6 of type umum.
        page++;
        getNewsList(String.valueOf(page),String.valueOf(offs));
    }
    public void getNewsList(String pageNumber,String offset) {
        // Page size, page number and type=umum go into the query string; the callback below
        // handles both success and failure.
        Bridge
                .get("http://api.example/api/index.php/news/list/format/json?X-API-KEY=YOUR_API_KEY&show_amount="+offset+"&page_number="+pageNumber+"&type=umum")
                .contentType("application/x-www-form-urlencoded")
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException e) {
                        // Both spinners are stopped at the top, so they end however the request
                        // turns out.
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (getActivity() == null) return; // the page was left before the answer came
                        if (e != null) {
                            // Puts page back so the next pull asks for the page that failed; the
                            // toast text comes from BridgeErrorHelper for the failure reason.
                            page--;
                            Toast.makeText(getActivity(), BridgeErrorHelper.findErrorBridge(e.reason(), getActivity()), Toast.LENGTH_SHORT).show();
                        } else {
                            String responseContent = response.asString();
                            System.out.println(responseContent);
                            JsonObject jsonObject = ConvertStringJsonHelper.convertStringJson(responseContent);
                            // Only a reply with status YES and message success adds items,
                            // compared without regard to case; other replies change nothing.
                            if (jsonObject.get("status").getAsString().equalsIgnoreCase("YES")) {
                                if (jsonObject.get("message").getAsString().equalsIgnoreCase("success")) {
                                    // A reply without a list key gives null, and fetchResult is
                                    // then not called.
                                    JsonArray jsonArray = (JsonArray) jsonObject.get("list");
                                    if (jsonArray != null)
                                        fetchResult(jsonArray);
                                }
                            }
                        }
                    }
                });
    }
    private void fetchResult(JsonArray beritaUkms) {


        if (beritaUkms.isJsonNull()) {
            return;
        }
        beritaUKM = null;
        for (int i = 0; i <beritaUkms.size() ; i++) {
            beritaUKM = new BeritaUKM();
            JsonObject object = (JsonObject) beritaUkms.get(i);
            beritaUKM.setNewsId(object.get("id").getAsString().replace("\"", ""));
            // Quotes are removed, then the escaped text sequences \r\n\r\n, \r\n, \r and \n become
            // single spaces. The longest is replaced first, so x\r\n\r\ny reads x y.
            beritaUKM.setNewsContent(object.get("body").getAsString().replace("\"","").replace("\\r\\n\\r\\n"," ").replace("\\r\\n"," ").replace("\\r"," ").replace("\\n"," ")); // news content
            beritaUKM.setAuthor(object.get("admin_id").getAsString().replace("\"", ""));
            beritaUKM.setNewsTitle(object.get("title").getAsString().replace("\"", ""));
            beritaUKM.setCreateTime(object.get("create_time").getAsString().replace("\"", ""));
            beritaUKM.setNewsImage(object.get("picture").getAsString().replace("\"", ""));
                // Items are appended after the earlier pages, so the list grows with each pull.
                beritaUKMArrayList.add(beritaUKM);
        }
            // A new adapter is built on the same, now longer, list after every reply and set on
            // the RecyclerView, so all rows are rebound from the start.
            beritaUKMAdapter = new BeritaUKMAdapter(beritaUKMArrayList,getActivity());
            recyclerView.setAdapter(beritaUKMAdapter);
            beritaUKMAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
            // Scrolls to the last item so the newly added bottom rows are in view.
            recyclerView.scrollToPosition(beritaUKMArrayList.size() - 1);
    }

}
