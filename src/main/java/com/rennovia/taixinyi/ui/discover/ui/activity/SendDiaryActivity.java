/*
 * Lets the user write a text entry, choose up to nine images shown in a four-column grid, and post
 * both. Images are picked in an external selector opened with REQUEST_LIST_CODE. onActivityResult
 * replaces mDatas with the returned paths and gives that same list to GridImageAdapter, so
 * removing an image from mDatas also changes the grid. submit sends text alone, or uploads the
 * images one at a time. Each upload callback starts the next upload and appends the returned URL
 * to fileurl, and after the last image sendImgAndText posts the text with the joined URLs.
 */
package com.rennovia.taixinyi.ui.discover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.BaseActivity;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;
import com.rennovia.taixinyi.ui.discover.ui.FullyGridLayoutManager;
import com.rennovia.taixinyi.ui.discover.util.SignUtil;
import com.rennovia.taixinyi.ui.discover.util.ToastUtils;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.Constant;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布日志界面
 */
public class SendDiaryActivity extends BaseActivity {
    /**
     * Holds the uploaded image URLs, joined by commas in the same order as mDatas. submit empties
     * it, each successful upload callback appends to it, and sendImgAndText sends it as logImg.
     */
    volatile StringBuffer fileurl = new StringBuffer();

    private EditText editContent;

    private RecyclerView recyclerView;
    /**
     * Local paths of the chosen images. It starts as an empty list and is replaced by the
     * selector's result list. After that replacement it is the same object the adapter displays,
     * which the delete branch in onAddPicClickListener relies on.
     */
    private List<String> mDatas;
    private GridImageAdapter adapter;

    private boolean isFirst = true;


    /**
     * Matched in onActivityResult, so only the selector's result is read.
     */
    private static final int REQUEST_LIST_CODE = 1000;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_send_diary;
    }


    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, true, R.drawable.left_arrow, getResources().getString(R.string.title_post_diary), -1, "", getResources().getString(R.string.btn_post));

        editContent = $(R.id.editContent);

        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        right_tv.setTextColor(getResources().getColor(R.color.main_color));

        recyclerView = $(R.id.recyclerView);
        mDatas = new ArrayList<>();
        // The selector loads its thumbnails through this Glide-backed loader. It is registered
        // here, before any tap on the add tile can open the selector.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });

        adapter = new GridImageAdapter(SendDiaryActivity.this, onAddPicClickListener);
        // Nine matches the selector's maxNum(9), so once nine images are chosen the grid stops
        // showing the add tile.
        adapter.setSelectMax(9);
        // This listener is set before setAdapter, because onCreateViewHolder attaches item clicks
        // only when a listener is already present.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.e("Jun","wwwwwwwwwwwwwwwwwwwwww");

            }
        });
        // Four columns, so a full set of nine images fills three rows.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);


        getResources().getIdentifier("rlBottom", "id", getPackageName());
    }

    /**
     * 添加图片回调接口
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            // The adapter sends type 0 from the add tile and type 1 from an image's delete area.
            // Position is the adapter position at the moment of the tap.
            switch (type) {
                case 0:
                    Log.e("Jun", "ddddddddddddddddddddddddd");


                    // 自由配置选项
                    ISListConfig config = new ISListConfig.Builder()
                            // 是否多选
                            .multiSelect(true)
                            // 是否记住上次选中记录
                            .rememberSelected(true)
                            // “确定”按钮背景色
                            .btnBgColor(SendDiaryActivity.this.getResources().getColor(R.color.main_color))
                            // “确定”按钮文字颜色
                            .btnTextColor(SendDiaryActivity.this.getResources().getColor(R.color.white))
                            // 状态栏颜色
                            .statusBarColor(SendDiaryActivity.this.getResources().getColor(R.color.main_color))

                            // 返回图标ResId
                            .backResId(R.drawable.backdsadasfwere)
                            .title(getResources().getString(R.string.title_pic))
                            .titleColor(Color.WHITE)
                            .titleBgColor(SendDiaryActivity.this.getResources().getColor(R.color.main_color))
                                    // 是否裁剪
                            .needCrop(false)
                                    // 第一个是否显示相机
                            .needCamera(true)
                                    // 最大选择图片数量
                            .maxNum(9)
                            .build();

                    // The selector's shared preselection list is emptied and then filled with the
                    // current paths, so the selector starts from the images already chosen rather
                    // than from an earlier session's list.
                    Constant.imageList.clear();

                    if(!mDatas.isEmpty()){
                        Constant.imageList.addAll(mDatas);
                    }

                    // 跳转到图片选择器
                    ISNav.getInstance().toListActivity(mContext, config, REQUEST_LIST_CODE);

                   break;
                case 1:
                    // 删除图片
                    mDatas.remove(position);
                    // mDatas and the adapter's list are the same object here, so one removal
                    // covers both.
                    adapter.notifyItemRemoved(position);
                    // Going from the limit of 9 down to 8 brings the add tile back at the end.
                    if (mDatas.size() == 8) {
                        // Worked example: with 9 images the grid shows 9 tiles. After one removal
                        // getItemCount returns 8 + 1 = 9, so the removal needs a matching insert
                        // at index 8 to keep RecyclerView's count consistent.
                        adapter.notifyItemInserted(mDatas.size());
                    }
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector returns a result code other than RESULT_OK, and mDatas is left
        // unchanged.
        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // 返回已选择的图片数据
                List<String> result = data.getStringArrayListExtra("result");
                for (String s : result) {

                    Log.e("Jun",s + "\n");
                }

                // The selector's list replaces the old one rather than being merged into it,
                // because the selector was seeded with the previous choice and returns the full
                // new selection.
                mDatas = result;

                if(mDatas != null){
                    // The adapter stores this reference and does not copy it, which is what lets
                    // deletions in mDatas show in the grid.
                    adapter.setList(mDatas);
                    // A full refresh is used because the whole list may have changed.
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }


    /**
     * Clearing fileurl first keeps URLs left from an earlier chain that stopped partway out of
     * this post. When images exist, the text may be empty. When there are none, sendText requires
     * text.
     */
    public void submit(){
        fileurl.setLength(0);
        if(mDatas != null){
            if(mDatas.size() > 0){
                uploadImage(mDatas.get(0), 0);
            }else{
                sendText();
            }
        }else{
            sendText();
        }
    }

    /**
     * 上传图片
     *
     * @param filePath
     * @param pos
     */
    private void uploadImage(String filePath, final int pos) {
        // This runs once per image in the chain. The dialog is hidden on an upload error or
        // refusal, or when the final post answers.
        showDialog();

        if (null != filePath) {

            // The form file part is named after the file's own name.
            File file = new File(filePath);

            Map<String, String> params = new HashMap<String, String>();
            params.put("imgBelong", "logImg");
            params.put("sign", SignUtil.signStr("uploadImg"));
            params.put("type", "1");


            PostFormBuilder builder = OkHttpUtils.post().addFile("file", file.getName(), file);

            // Uploads run one at a time. The next one starts only from this callback after an "ok"
            // response, so the URLs in fileurl keep the order of mDatas. If "ok" is false the
            // chain stops with the server's message; if the body is not JSON it stops silently.
            // Either way no post is made.
            builder.url(UP_LOAD_FILE).params(params).build().execute(new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    // The raw body is returned as a String, and onResponse receives it as an
                    // Object and converts it back with toString.
                    return response.body().string();
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                    // A network failure ends the chain here with no post and no toast. Any URLs
                    // already appended stay in fileurl until the next submit clears it.
                    hideDialog();
                    Log.e("Jun", String.valueOf(e.getMessage()));

                }

                @Override
                public void onResponse(Object response, int id) {
                    String resu = response.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(resu);
                        if (jsonObject.optBoolean("ok")) {
                            String imageUrl = jsonObject.optString("res");
                            Log.e("Jun", "imageUrl=====>" + imageUrl);

                            fileurl.append(imageUrl).append(",");

                            // Worked example: with 3 images, callbacks for pos 0 and 1 start the
                            // next upload, and the callback for pos 2 finishes the chain. The size
                            // is read from mDatas when each callback runs.
                            if (pos < mDatas.size() - 1) {
                                //继续上传其他图片
                                final int index = pos + 1;
                                uploadImage(mDatas.get(index), index);
                            } else {
                                //图片上传完毕，发送请求更新数据库
                                fileurl.deleteCharAt(fileurl.length() - 1);
                                // By this point the trailing comma has been removed, so URLs a and
                                // b are sent as "a,b".
                                sendImgAndText();

                            }
                        } else {
                            hideDialog();
                            ToastUtils.toast(mContext, jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 带图片和文字发送
     *
     */

    private void sendImgAndText() {

        // The text is read only after every upload has finished, so edits made during the uploads
        // are included. It is final so getParams can use it.
        final String content = editContent.getText().toString().trim();

        // A Volley form POST whose fields come from the getParams override below.
        StringRequest request = new StringRequest(Request.Method.POST, ADD_MUM_LOG_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            Log.e("Jun",response);

                            // The dialog is hidden before parsing, so it closes even if the
                            // response cannot be parsed.
                            hideDialog();

                            // HttpResult carries the server's ok flag and message. A failed flag
                            // shows the message and leaves the screen open so the user can retry.
                            HttpResult httpResult = mGson.fromJson(response, HttpResult.class);

                            //返回错误码
                            if (!httpResult.isOk()) {
                                ToastUtils.toast(mContext, httpResult.getMessage());
                            } else {
                                //发布成功，关闭界面
                                setResult(RESULT_OK);

                                // On success the caller receives RESULT_OK, a toast confirms the
                                // post, and the screen closes.
                                ToastUtils.toast(SendDiaryActivity.this,getResources().getString(R.string.toast_post_success));

                                finish();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        try {

                            Log.e("Jun",String.valueOf(volleyError.getMessage()));

                            hideDialog();

                            // Only a connection failure gets a toast. Other Volley errors just
                            // hide the dialog.
                            if (String.valueOf(volleyError.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                                ToastUtils.toast(mContext, getResources().getString(R.string.check_net_state));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The user id and token come from the stored login info on every request.
                params.put("userId", getLoginInfo().getUserId() + "");
                params.put("token", getLoginInfo().getToken());

                // Image-only posts leave out logContent entirely rather than sending an empty
                // value.
                if (!TextUtils.isEmpty(content)) {
                    params.put("logContent", content);
                }

                // The comma-joined URL list built by the upload chain.
                params.put("logImg", fileurl.toString());
                params.put("sign", SignUtil.signStr("addMumLog"));
                // The language is "en" only when the app language is exactly "en". Every other
                // value is sent as "zh".
                if (MyApplication.language.equals("en")) {
                    params.put("language", "en");
                } else {
                    params.put("language", "zh");
                }


                // Every field is logged, with the token replaced by "***".
                for (String str : params.keySet()) {
                    Log.e("Jun", "s===>" + str + "==>" + ("token".equals(str) ? "***" : params.get(str)));
                }

                return params;
            }

        };

        request(request);

    }


    /**
     * 只发送文字
     */
    private void sendText(){
        // This path does not call showDialog, but its callbacks still call hideDialog.
        final String content = editContent.getText().toString().trim();

        // A text-only post needs text, so an empty entry stops here with a tip and no request is
        // sent.
        if (TextUtils.isEmpty(content)) {
            tip(getResources().getString(R.string.toast_edit_content));
            return;
        }

        // The same request as sendImgAndText, except there is no logImg field and no success
        // toast.
        StringRequest request = new StringRequest(Request.Method.POST, ADD_MUM_LOG_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            Log.e("Jun",response);

                            hideDialog();

                            HttpResult httpResult = mGson.fromJson(response, HttpResult.class);

                            //返回错误码
                            if (!httpResult.isOk()) {
                                ToastUtils.toast(mContext, httpResult.getMessage());
                            } else {
                                //发布成功，关闭界面
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        try {

                            Log.e("Jun",String.valueOf(volleyError.getMessage()));

                            hideDialog();

                            if (String.valueOf(volleyError.getMessage()).contains("java.net.ConnectException: failed to connect to")) {
                                ToastUtils.toast(mContext, getResources().getString(R.string.check_net_state));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", getLoginInfo().getUserId() + "");
                params.put("token", getLoginInfo().getToken());

                if (!TextUtils.isEmpty(content)) {
                    params.put("logContent", content);
                }

                params.put("sign", SignUtil.signStr("addMumLog"));
                if (MyApplication.language.equals("en")) {
                    params.put("language", "en");
                } else {
                    params.put("language", "zh");
                }


                for (String str : params.keySet()) {
                    Log.e("Jun", "s===>" + str + "==>" + ("token".equals(str) ? "***" : params.get(str)));
                }

                return params;
            }

        };

        request(request);

    }

    /**
     * 图片自定义适配
     */
    public static class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {


        /**
         * View type of the add tile, which is the extra cell placed right after the last image.
         */
        public final int TYPE_CAMERA = 1;
        public final int TYPE_PICTURE = 2;
        private LayoutInflater mInflater;
        private List<String> list = new ArrayList<>();
        /**
         * Upper limit on images. It decides whether the add tile exists.
         */
        private int selectMax = 9;
        private Context mContext;

        private onAddPicClickListener mOnAddPicClickListener;


        public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
            mInflater = LayoutInflater.from(context);
            this.mContext = context;
            this.mOnAddPicClickListener = mOnAddPicClickListener;
        }

        public void setSelectMax(int selectMax) {
            this.selectMax = selectMax;
        }

        /**
         * The caller's list is kept by reference, so later changes the caller makes to it show up
         * here after a notify call.
         */
        public void setList(List<String> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            // Worked example: with 3 images there are 4 cells (3 plus the add tile). With 9 images
            // there are 9 cells and no add tile.
            if (list.size() < selectMax) {
                return list.size() + 1;
            } else {
                return list.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only the index equal to list.size() is the add tile. That index exists only while
            // the list holds fewer than selectMax images.
            if (isShowAddItem(position)) {
                return TYPE_CAMERA;
            } else {
                return TYPE_PICTURE;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both view types use the same layout. They differ only in what onBindViewHolder puts
            // into it.
            View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is read when the click happens, not when the view
                        // is bound, so the index stays correct after items are removed.
                        mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                    }
                });

            }
            return viewHolder;
        }

        private boolean isShowAddItem(int position) {
            return position == list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            LinearLayout ll_del;

            public ViewHolder(View view) {
                super(view);
                mImg = view.findViewById(R.id.fiv);
                ll_del = view.findViewById(R.id.ll_del);
            }
        }


        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {
            // 进行设置数据和赋值的操作
            if (getItemViewType(position) == TYPE_CAMERA) {
                viewHolder.mImg.setImageResource(R.drawable.img_xiangji); // 设置默认图片
                viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开图片选择
                        mOnAddPicClickListener.onAddPicClick(0, viewHolder.getAdapterPosition()); // 0表示添加图片 1表示删除图片
                    }
                });

                // INVISIBLE rather than GONE, so the add tile keeps the same size as the image
                // cells.
                viewHolder.ll_del.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.ll_del.setVisibility(View.VISIBLE);
                viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete area reports the current adapter position, which the activity
                        // uses to remove that path from mDatas.
                        mOnAddPicClickListener.onAddPicClick(1, viewHolder.getAdapterPosition()); // 0表示添加图片 1表示删除图片
                    }
                });

                // The path is loaded by Glide as a center-cropped bitmap, with a grey placeholder
                // and full disk caching.
                final String path = list.get(position);

                Log.i("Jun", path + "");

                // 图片加载
                Glide.with(mContext)
                        .load(path)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.color.headchar_grey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存图片策略加这个
                        .into(viewHolder.mImg);
            }

        }

        /**
         * Read only in onCreateViewHolder, so it must be set before the holders are created.
         */
        protected OnItemClickListener mItemClickListener;

        public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        public static interface OnItemClickListener {
            void onItemClick(int position, View view);
        }

        public static interface onAddPicClickListener {
            void onAddPicClick(int type, int position); // 0表示添加图片 1表示删除图片
        }
    }




}
