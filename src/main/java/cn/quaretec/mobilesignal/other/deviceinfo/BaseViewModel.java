/*
 * Base for the device info ViewModels: it holds one LiveData list that pages observe, written
 * through setValue.
 */
package cn.quaretec.mobilesignal.other.deviceinfo;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

/**
 * 设备信息列表的 ViewModel：保存一个 (名称, 值) 列表，页面观察它刷新 RecyclerView
 */
public class BaseViewModel extends ViewModel {
    private final MutableLiveData<List> recyclerView = new MutableLiveData<>();

    public LiveData<List> getRecyclerView() {
        return recyclerView;
    }

    // 在主线程调用
    public void setValue(List<Pair<String, String>> list) {
        // LiveData.setValue throws if it is called off the main thread.
        recyclerView.setValue(list);
    }
}
