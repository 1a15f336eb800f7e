/*
 * Shows the details of one camera at a time, picked with one radio button per camera id that the
 * system camera service reports. onCreateView binds a RecyclerView adapter to the
 * Camera2ViewModel's LiveData. onResume rebuilds the buttons, checks the first one and loads its
 * data, and each button's click loads data for its position. refreshData collects rows on a new
 * thread through getNormalInfo and posts them back to the main thread for the view model, whose
 * observer feeds the adapter. Positions are passed as 0-based indices but labelled from 1.
 */
package cn.quaretec.mobilesignal.other.deviceinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Logger;

import java.util.List;

public class FragmentCameraInfo extends Fragment {
    private static final String TAG = "FragmentCameraInfo";


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so one main-looper handler is shared by every instance of this class.
     */
    protected static Handler mainHandler = new Handler(Looper.getMainLooper());

    private String mParam1;
    private String mParam2;

    private DeviceBaseAdapter adapter_camera;
    protected BaseViewModel viewModel_camera;
    private View view;
    /**
     * Emptied and refilled with one button per camera on every onResume.
     */
    private RadioGroup radioGroup;
    /**
     * Set in refreshData on the main thread and read by getNormalInfo on the worker thread.
     */
    private FragmentActivity hostActivity;

    public FragmentCameraInfo() {
    }

    public static FragmentCameraInfo newInstance(String param1, String param2) {
        FragmentCameraInfo fragment = new FragmentCameraInfo();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_camera_info, container, false);

        // Scoped to this fragment; getNormalInfo casts it back to Camera2ViewModel.
        viewModel_camera = new ViewModelProvider(this).get(Camera2ViewModel.class);

        radioGroup = view.findViewById(R.id.radioGroup);

        Logger.i(TAG,"start");
        // 获取布局中的 RecyclerView
        RecyclerView recyclerView_cameraInfo = view.findViewById(R.id.device_list_camera);
        // 设置 RecyclerView 的布局管理器
        recyclerView_cameraInfo.setLayoutManager(new LinearLayoutManager(getContext()));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireActivity(),DividerItemDecoration.VERTICAL);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.list_line_color,null);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView_cameraInfo.addItemDecoration(dividerItemDecoration);

        adapter_camera = new DeviceNormalAdapter(getContext());
        // 创建适配器并设置给 RecyclerView
        recyclerView_cameraInfo.setAdapter(adapter_camera);

        // 观察 LiveData 数据变化并更新适配器
        viewModel_camera.getRecyclerView().observe(getViewLifecycleOwner(), new Observer<List>() {
            @Override
            public void onChanged(List list) {
                Logger.i(TAG,"start2");
                // Re-reads the LiveData's current value instead of using the argument, and casts
                // the raw List to key/value pairs; the log lines only bracket the update.
                adapter_camera.updateData((List<Pair<String, String>>) viewModel_camera.getRecyclerView().getValue());
                Logger.i(TAG,"End2");
            }
        });

        Logger.i(TAG,"End");
        return view;
    }

    @Override
    public void onResume() {


        CameraManager cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        String[] cameraIdList = null;
        if (cameraManager == null) {
            return;
        }
        try {
            // A CameraAccessException is rethrown unchecked, so the code below never sees a null
            // list.
            cameraIdList = cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
        // With no cameras, the group is left as it was and nothing is loaded.
        if (cameraIdList.length > 0) {
            // Clearing first stops repeated resumes from appending duplicate buttons.
            radioGroup.removeAllViews();
            for (int i = 0; i < cameraIdList.length; i++) {
                RadioButton newRadioButton = new RadioButton(getActivity());
                // The label is 1-based: the button for index 0 shows the cameranum string, a space
                // and 1.
                newRadioButton.setText(getActivity().getString(R.string.cameranum) + " " +(i+1));  // 设置按钮文本
                newRadioButton.setTextColor(Color.WHITE);
                newRadioButton.setButtonTintList(ContextCompat.getColorStateList(getActivity(), R.color.pay_success_color));
                // RadioGroup tracks the checked button by view id, so each button gets a distinct
                // generated one.
                newRadioButton.setId(View.generateViewId());  // 如果需要，为按钮生成唯一ID
                radioGroup.addView(newRadioButton);  // 将按钮添加到 RadioGroup 中
                // Only index 0 is checked and loaded here, so every resume reopens on the first
                // camera whatever was chosen before.
                if (i == 0) {
                    newRadioButton.setChecked(true);
                    Logger.i(TAG,"start3");
                    refreshData(i);
                    Logger.i(TAG,"End3");
                }
                // An effectively final copy, so each listener captures its own iteration's value;
                // the loop variable can't be captured by the inner class.
                int index = i;
                newRadioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.i(TAG,"start3");

                        // Loads the clicked camera's rows; the group itself moves the checked
                        // mark.
                        refreshData(index);
                        Logger.i(TAG,"End3");

                    }
                });
            }

        }

        Logger.i(TAG,"-----cameraIdList大小-----"+cameraIdList.length);

        super.onResume();

    }



    protected void refreshData(int index) {
        hostActivity = requireActivity();
        // A fresh thread per call, so several quick clicks can run loads in parallel, and
        // whichever posts its result last is applied last.
        new Thread() {
            @Override
            public void run() {
                final List<Pair<String, String>> normalInfo = getNormalInfo(index);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i(TAG,"start5");
                        viewModel_camera.setValue(normalInfo);
                        Logger.i(TAG,"End5");
                    }
                });//在主线程中更新UI
            }
        }.start();
    }

    protected List<Pair<String, String>> getNormalInfo(int index) {
        // index is the 0-based position in the camera id list, passed on with the activity saved
        // by refreshData.
        return ((Camera2ViewModel)viewModel_camera).getCameraInfo(hostActivity,index);
    }
}
