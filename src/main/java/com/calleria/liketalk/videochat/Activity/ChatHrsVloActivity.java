/*
 * Support chat screen that lists the user's earlier help messages and sends new questions.
 * onCreate wires the views, loads a banner ad and calls loadHelpList with a progress dialog.
 * Tapping send goes through onClick, which rejects empty text; sendQuestion then posts the text
 * and, on success, clears the input and reloads the list without a dialog. Both requests take the
 * base URL, endpoint name and user id from AppPreferences and add the package name. They run
 * through Retrofit's enqueue, so on Android the callbacks update views on the main thread.
 */
package com.calleria.liketalk.videochat.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calleria.liketalk.videochat.CommonClass.AdsHelper;
import com.calleria.liketalk.videochat.CommonClass.AppPreferences;
import com.calleria.liketalk.videochat.CommonClass.CommonUtils;
import com.calleria.liketalk.videochat.R;
import com.calleria.liketalk.videochat.adapter.HelpAdapter;
import com.calleria.liketalk.videochat.api.ApiClient;
import com.calleria.liketalk.videochat.model.HelpMessage;
import com.calleria.liketalk.videochat.response.HelpListResponse;
import com.google.gson.Gson;
import com.calleria.liketalk.videochat.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatHrsVloActivity
        extends AppCompatActivity
        implements View.OnClickListener {
    /**
     * Map key under which each helpList row stores its message text.
     */
    public static String KEY_MESSAGE = "key_msg";
    /**
     * Map key under which each helpList row stores its status string.
     */
    public static String KEY_STATUS = "key_status";
    TextView headerText;
    RelativeLayout backLayout;
    LinearLayout mainLayout;
    /**
     * Null until the first successful load, then replaced by a new list on each reload.
     */
    public ArrayList<HashMap<String, String>> helpList;
    private EditText questionInput;
    /**
     * Holds the text read by onClick, which sendQuestion then posts.
     */
    private String question = "";
    private RecyclerView helpRecyclerView;
    private HelpAdapter helpAdapter = null;
    private ImageButton sendButton;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Passing "1" shows the progress dialog and any other value, such as "0" after a send, loads
     * silently. Every callback path dismisses the dialog, so dismissing it when none is shown is
     * expected.
     */
    private void loadHelpList(String showProgress) {
        if (showProgress.equals("1")) {
            CommonUtils.showProgressDialog(this);
        }
        ApiClient.getApiService(AppPreferences.getUrl())
                .getHelpMessages(AppPreferences.getChatList(), AppPreferences.getUserId(), getPackageName()).enqueue(new Callback<HelpListResponse>() {
                    // Request failed.
                    @Override
                    public void onFailure(Call<HelpListResponse> call, Throwable throwable) {
                        CommonUtils.dismissProgressDialog();
                        Toast.makeText(ChatHrsVloActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                    // Response received.
                    @Override
                    public void onResponse(Call<HelpListResponse> call, Response<HelpListResponse> response) {
                        Log.e("response", "data: " + new Gson().toJson(response.body()));
                        if (response.isSuccessful()) {
                            CommonUtils.dismissProgressDialog();
                            // Status is compared as the string "true". Any other value leaves the
                            // current list on screen and shows nothing.
                            if (response.body().getStatus().equals("true")) {
                                List<HelpMessage> messages = response
                                        .body().getMessages();
                                // A fresh list per load means the whole conversation is replaced,
                                // not appended to.
                                ChatHrsVloActivity.this.helpList = new ArrayList<>();
                                for (int i = 0; i < messages.size(); i++) {
                                    String status = response.body().getMessages().get(i).getStatus();
                                    String message = response.body().getMessages().get(i).getMessage();
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put(ChatHrsVloActivity.KEY_STATUS, status);
                                    hashMap.put(ChatHrsVloActivity.KEY_MESSAGE, message);
                                    ChatHrsVloActivity.this.helpList.add(hashMap);
                                }
                                // A new adapter is built on every load rather than notifying the
                                // old one of changes.
                                ChatHrsVloActivity.this.helpAdapter =
                                        new HelpAdapter(ChatHrsVloActivity.this, ChatHrsVloActivity.this.helpList);
                                ChatHrsVloActivity.this.helpRecyclerView.setAdapter(ChatHrsVloActivity.this.helpAdapter);
                                // Jumps to the last item, so the newest message is visible after a
                                // load or a send.
                                ChatHrsVloActivity.this.helpRecyclerView.scrollToPosition(ChatHrsVloActivity.this.helpRecyclerView.getAdapter().getItemCount() - 1);
                            }
                        } else {
                            CommonUtils.dismissProgressDialog();
                        }
                    }
                });
    }

    private void sendQuestion() {
        CommonUtils.showProgressDialog(this);
        ApiClient.getApiService(AppPreferences.getUrl())
                .addFeedback(AppPreferences.getAddFeedback(), AppPreferences.getUserId(), this.question, getPackageName()).enqueue(new Callback<StatusResponse>() {
                    // Request failed.
                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable throwable) {
                        CommonUtils.dismissProgressDialog();
                        Toast.makeText(ChatHrsVloActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                    // Response received.
                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        if (response.isSuccessful()) {
                            CommonUtils.dismissProgressDialog();
                            // On success the input is cleared, then the list reloads with "0" so a
                            // second dialog does not appear.
                            if (response.body().getStatus().equals("true")) {
                                ChatHrsVloActivity.this.questionInput.setText("");
                                ChatHrsVloActivity.this.loadHelpList("0");
                            } else {
                                // On a false status, the server's own message explains the
                                // rejection to the user.
                                Toast.makeText(ChatHrsVloActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-2xx response only closes the dialog, with no message to the
                            // user.
                            CommonUtils.dismissProgressDialog();
                        }
                    }
                });
    }

    private void initViews() {
        this.mainLayout = findViewById(R.id.ll_MainLayout);
        this.headerText = findViewById(R.id.txtHeader);
        this.backLayout = findViewById(R.id.rl_back);
        this.helpRecyclerView = findViewById(R.id.rv_help_list);
        this.questionInput = findViewById(R.id.edt_help_text);
        this.sendButton = findViewById(R.id.ibSendHelp);
        // Vertical orientation, not reversed.
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.helpRecyclerView.setLayoutManager(this.layoutManager);
        this.sendButton.setOnClickListener(this);
        // The header's back area behaves exactly like the system back action.
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatHrsVloActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click routed here, before the source view is checked.
        CommonUtils.hideKeyboard(this.sendButton, this);
        if (view == this.sendButton) {
            this.question = this.questionInput.getText().toString();
            // Only a truly empty field is rejected; text made only of spaces passes and is sent.
            if (this.question.isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.type_question), Toast.LENGTH_SHORT).show();
                return;
            }
            sendQuestion();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_xhrshf__support);
        // Views must be bound before loadHelpList, because its callback uses helpRecyclerView.
        initViews();
        AdsHelper.loadBannerAd(this);
        loadHelpList("1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
