/*
 * Shows two lists on one screen: hardware rows from BaseHWViewModel and system rows from
 * SystemViewModel. onCreateView gives each RecyclerView its own divider, adapter and LiveData
 * observer, then loads both lists once through refreshData. refreshData runs two independent tasks
 * on the shared thread pool, and each posts its rows to its own view model on the main thread, so
 * either list may fill first. Nothing in this class schedules a later reload.
 */
package cn.quaretec.mobilesignal.other.deviceinfo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import cn.quaretec.mobilesignal.other.deviceinfo.utils.ThreadPoolUtils;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class FragmentDeviceInfo extends Fragment {
    private static final String TAG = "FragmentDeviceInfo";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static main-looper handler shared by every instance of this class; results from the pool
     * threads are posted through it.
     */
    protected static Handler mainHandler = new Handler(Looper.getMainLooper());

    private String mParam1;
    private String mParam2;


    private DeviceBaseAdapter adapter;
    private DeviceBaseAdapter adapter_system;
    protected BaseViewModel viewModel;
    protected BaseViewModel viewModel_system;
    private View view;
    /**
     * Set on the main thread before both tasks start; each task reads it through its getNormalInfo
     * method.
     */
    private FragmentActivity hostActivity;

    public FragmentDeviceInfo() {
    }

    public static FragmentDeviceInfo newInstance(String param1, String param2) {
        FragmentDeviceInfo fragment = new FragmentDeviceInfo();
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
        view = inflater.inflate(R.layout.fragment_device_info, container, false);

        // Two different classes come from the same fragment-scoped provider, so each list has its
        // own view model instance.
        viewModel = new ViewModelProvider(this).get(BaseHWViewModel.class);
        viewModel_system = new ViewModelProvider(this).get(SystemViewModel.class);

        // 获取布局中的 RecyclerView
        RecyclerView recyclerView = view.findViewById(R.id.device_list);
        // 设置 RecyclerView 的布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireActivity(),DividerItemDecoration.VERTICAL);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.list_line_color,null);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // 创建适配器并设置给 RecyclerView
        adapter = new DeviceNormalAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // 获取布局中的 RecyclerView
        RecyclerView recyclerView_system = view.findViewById(R.id.system_list);
        // 设置 RecyclerView 的布局管理器
        recyclerView_system.setLayoutManager(new LinearLayoutManager(getContext()));

        // The system list gets its own decoration object, built from the same drawable resource.
        DividerItemDecoration dividerItemDecoration_system = new DividerItemDecoration(requireActivity(),DividerItemDecoration.VERTICAL);
        Drawable drawable_system = ResourcesCompat.getDrawable(getResources(),R.drawable.list_line_color,null);
        dividerItemDecoration_system.setDrawable(drawable_system);
        recyclerView_system.addItemDecoration(dividerItemDecoration_system);

        // 创建适配器并设置给 RecyclerView
        adapter_system = new DeviceNormalAdapter(getContext());
        recyclerView_system.setAdapter(adapter_system);

        // 观察 LiveData 数据变化并更新适配器
        viewModel.getRecyclerView().observe(getViewLifecycleOwner(), new Observer<List>() {
            @Override
            public void onChanged(List list) {
                // Re-reads the current LiveData value and casts the raw List to key/value pairs;
                // this observer only touches the hardware adapter.
                adapter.updateData((List<Pair<String, String>>) viewModel.getRecyclerView().getValue());
            }
        });

        viewModel_system.getRecyclerView().observe(getViewLifecycleOwner(), new Observer<List>() {
            @Override
            public void onChanged(List list) {
                // Same pattern for the system list, which is fed only by viewModel_system.
                adapter_system.updateData((List<Pair<String, String>>) viewModel_system.getRecyclerView().getValue());
            }
        });

        refreshData();
        return view;
    }


    protected void refreshData() {
        hostActivity = requireActivity();
        // Hardware task; it shares no state with the system task below except hostActivity, which
        // both only read.
        ThreadPoolUtils.getInstance().execute(() -> {

            final List<Pair<String, String>> normalInfo = getNormalInfo();
            JSONObject jsonObject = new JSONObject();
            for (Pair<String, String> info : normalInfo) {
                try {
                    // A null key makes requireNonNull throw; the catch prints the trace and
                    // continues with the next pair, in both tasks.
                    jsonObject.put(Objects.requireNonNull(info.first), info.second);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Posted to the main thread so the view model is updated there, not on the pool
            // thread.
            mainHandler.post(() -> viewModel.setValue(normalInfo));
        });
        ThreadPoolUtils.getInstance().execute(() -> {

            final List<Pair<String, String>> normalInfo = getNormalInfo_system();
            JSONObject jsonObject = new JSONObject();
            for (Pair<String, String> info : normalInfo) {
                try {
                    jsonObject.put(Objects.requireNonNull(info.first), info.second);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Updates only the system view model, leaving the hardware list to the first task.
            mainHandler.post(() -> viewModel_system.setValue(normalInfo));
        });
    }

    protected List<Pair<String, String>> getNormalInfo() {
        // Casts back to BaseHWViewModel, the class requested in onCreateView; hostActivity is the
        // value refreshData stored.
        return ((BaseHWViewModel)viewModel).getBaseHWInfo(hostActivity);
    }

    protected List<Pair<String, String>> getNormalInfo_system() {
        // Casts back to SystemViewModel, matching its ViewModelProvider lookup.
        return ((SystemViewModel)viewModel_system).getNormalInfo_system(hostActivity);
    }

}
