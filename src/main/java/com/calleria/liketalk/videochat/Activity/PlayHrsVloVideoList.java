/*
 * Shows a full-screen, one-at-a-time feed of videos fetched from the server, with a single player
 * shared by every row. onCreate fetches the list when the network is available. The asynchronous
 * response turns each UserProfile into a VideoCard, builds the RecyclerView with a snapping pager
 * and hooks a scroll listener. The visibility calculator, layoutManager and itemsPositionGetter
 * together decide which card is active, and videoPlayerManager plays it; onStop and onBackPressed
 * halt that player. onResume rebuilds the calculator over the same videoCards list and re-runs the
 * idle check once cards exist.
 */
package com.calleria.liketalk.videochat.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.calleria.liketalk.videochat.CommonClass.CommonUtils;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.adapter.VideoAdapter;
import com.calleria.liketalk.videochat.api.ApiClient;
import com.calleria.liketalk.videochat.item.VideoCard;
import com.calleria.liketalk.videochat.item.VideoCardFactory;
import com.calleria.liketalk.videochat.model.UserProfile;
import com.calleria.liketalk.videochat.response.VideoListResponse;

import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the fetched videos and passes layoutManager's findFirstVisibleItemPosition() and findLastVisibleItemPosition() to visibilityCalculator after
 * layout, when scrolling stops, and on every scroll.
 */
public class PlayHrsVloVideoList extends AppCompatActivity {
    /**
     * Backing list shared by the adapter and every calculator instance; it is only appended to
     * inside the response callback, which Retrofit runs on the main thread.
     */
    private final ArrayList<VideoCard> videoCards = new ArrayList<>();
    /**
     * Set first by onResume, which normally runs before the network reply; the response then
     * replaces it with a fresh instance over the same list.
     */
    private ListItemsVisibilityCalculator visibilityCalculator = null;
    ImageView backImage;
    @Override
    public void onStop() {
        super.onStop();
        // Stops whatever the shared manager is playing, so playback does not continue while the
        // screen is hidden.
        videoPlayerManager.stopAnyPlayback();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        videoPlayerManager.stopAnyPlayback();
    }
    /**
     * Latest state reported by onScrollStateChanged, passed to onScroll so the calculator knows
     * whether the list is dragging, settling or idle.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;

    /**
     * Shows a progress dialog and enqueues the list request; the dialog is dismissed on both
     * success and failure. A non-successful HTTP response leaves the list empty with no message,
     * and exceptions thrown while building the call are only printed.
     */
    public void loadVideos() {
        try {
            CommonUtils.showProgressDialog(this);
            ApiClient.getClient(AppPreferences.getUrl())
                    .fetchVideoList(AppPreferences.getRandomCallFetch(),getPackageName())
                    .enqueue(new Callback<VideoListResponse>() {
                        @Override
                        public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {

                            CommonUtils.dismissProgressDialog();
                            if (response.isSuccessful()) {
                                Log.d("LoadData_ddd", "158");
                                // A new calculator is created here because the one from onResume
                                // was built before any cards existed; both read the same
                                // videoCards list.
                                visibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), videoCards);

                                List<UserProfile> userProfileArrayList = response.body().getData();
                                // Each profile becomes one card in server order. A card whose
                                // creation throws IOException is skipped, so videoCards can hold
                                // fewer entries than the profiles returned.
                                for (int i = 0; i < userProfileArrayList.size(); i++) {
                                    try {
                                        videoCards.add(VideoCardFactory.create(
                                                userProfileArrayList.get(i).getNickname(),
                                                userProfileArrayList.get(i).getAge(),
                                                userProfileArrayList.get(i).getProfileImage(),
                                                userProfileArrayList.get(i).getVideoUrl(),
                                                userProfileArrayList.get(i).getAdUrl(),
                                                userProfileArrayList.get(i).getUrl(),
                                                userProfileArrayList.get(i).getType(),
                                                PlayHrsVloVideoList.this,
                                                videoPlayerManager,
                                                userProfileArrayList.get(i).getId()));

                                    } catch (IOException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // Rows have a fixed size, so adapter changes need not re-measure
                                // the RecyclerView itself.
                                recyclerView.setHasFixedSize(true);
                                layoutManager = new LinearLayoutManager(PlayHrsVloVideoList.this);
                                recyclerView.setLayoutManager(layoutManager);
                                VideoAdapter recyclerViewAdapter = new VideoAdapter(videoPlayerManager,
                                        videoCards,
                                        PlayHrsVloVideoList.this);
                                recyclerView.setAdapter(recyclerViewAdapter);
                                // PagerSnapHelper settles each fling on a single item, so normally
                                // one card fills the viewport and the first and last visible
                                // positions match.
                                new PagerSnapHelper().attachToRecyclerView(recyclerView);
                                // layoutManager and itemsPositionGetter are set in the same
                                // main-thread callback that fills videoCards. A non-empty list
                                // therefore implies both exist, and the isEmpty guards here and in
                                // onResume rely on that.
                                itemsPositionGetter = new RecyclerViewItemPositionGetter(layoutManager, recyclerView);
                                if (!videoCards.isEmpty()) {
                                    // Posting defers the first idle calculation until after the
                                    // RecyclerView has laid out its children; run immediately, the
                                    // layout manager would report no visible position (-1).
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            visibilityCalculator.onScrollStateIdle(itemsPositionGetter, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                                        }
                                    });
                                }
                                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        // The state is saved before the idle check, so later
                                        // onScroll calls pass the current value.
                                        scrollState = newState;
                                        // When scrolling settles, the calculator re-evaluates the
                                        // settled visible range and picks the card to activate.
                                        if (newState == RecyclerView.SCROLL_STATE_IDLE && !videoCards.isEmpty()) {
                                            visibilityCalculator.onScrollStateIdle(itemsPositionGetter, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                                        }
                                    }

                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        if (!videoCards.isEmpty()) {
                                            // The third argument is findLastVisibleItemPosition() - findFirstVisibleItemPosition() + 1, so values of
                                            // 3 and 7 give 5.
                                            visibilityCalculator.onScroll(itemsPositionGetter,
                                                    layoutManager.findFirstVisibleItemPosition(),
                                                    layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1,
                                                    scrollState);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<VideoListResponse> call, Throwable t) {
                            // On network failure the dialog is closed and only a log line is
                            // written; the list stays empty and no retry is scheduled.
                            CommonUtils.dismissProgressDialog();
                            Log.d("LoadData_ddd", "194");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ItemsPositionGetter itemsPositionGetter;
    /**
     * Shared player used by every card, so starting one video stops the previous one. The
     * item-change callback is empty, so nothing here reacts to switches. As a field initializer it
     * exists before onCreate, so loadVideos can hand it to the factory and adapter.
     */
    private VideoPlayerManager<MetaData> videoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {

        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video__xhrshf_list);
        recyclerView = findViewById(R.id.rv_playvideo);
        backImage = findViewById(R.id.imgBack);
        // Without network no request is made, and nothing in this activity retries later.
        if (CommonUtils.isNetworkAvailable(this, true)) {
            loadVideos();
        }
        // The back arrow follows the system back path, including stopping playback.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreated on every resume so the calculator starts fresh after returning from another
        // screen; the list contents are kept.
        visibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), videoCards);
        // On a first launch this branch is skipped. After returning from another screen, it posts
        // an idle check so the visible card becomes active again once layout completes.
        if (!videoCards.isEmpty()) {
            recyclerView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            visibilityCalculator.onScrollStateIdle(itemsPositionGetter, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                        }
                    });
        }
    }
}
