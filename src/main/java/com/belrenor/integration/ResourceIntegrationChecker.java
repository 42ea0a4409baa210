/*
 * Checks whether the SDK's key layout resources are present in the app, and caches the outcome in
 * errorMessage: null means not yet checked, an empty string means passed, and any other text
 * describes the missing group. validate answers from that cache when it is set. Otherwise it hands
 * work to TaskExecutor, where under lock the task rechecks the cache, pushes the config to
 * SettingsStore, and runs findMissingLayoutGroup over getLayoutNames. The result is stored once
 * and reported to the listener, so later calls never repeat the scan.
 */
package com.belrenor.integration;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.belrenor.executor.TaskExecutor;
import com.belrenor.config.SdkConfig;
import com.belrenor.settings.SettingsStore;
import com.belrenor.sdk.api.IntegrationCheckListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源集成检查器，检查SDK的资源是否集成成功。
 */
public class ResourceIntegrationChecker implements IntegrationChecker{

    private final String tag = getClass().getSimpleName();

    private final Object lock = new Object();
    /**
     * Volatile so the unlocked read in validate sees the value written by the locked task; once
     * non-null it is never reset here.
     */
    private volatile String errorMessage = null;

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void validate(final Context context, final Map<String, Object> config, final IntegrationCheckListener listener) {
        //如果有缓存则直接调应该回调
        if(errorMessage != null){
            if(listener != null){
                if(TextUtils.isEmpty(errorMessage)){
                    listener.onValidationSucceed();
                }else{
                    listener.onValidationFail(errorMessage);
                }
            }
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock){
                    if(errorMessage != null){
                        if(listener != null){
                            if(TextUtils.isEmpty(errorMessage)){
                                listener.onValidationSucceed();
                            }else{
                                listener.onValidationFail(errorMessage);
                            }
                        }
                        return;
                    }
                    try {
                        // Copies config first; any failure here, including the
                        // NullPointerException a null config causes, is ignored so the resource
                        // check still runs.
                        SettingsStore.update(new HashMap(config));
                    }catch (Throwable t){
                    }

                    String lackLayoutName = findMissingLayoutGroup(context, getLayoutNames(), SdkConfig.getInstance().getResourcePackageName());
                    boolean integrated = TextUtils.isEmpty(lackLayoutName);

                    // For example, a missing first layout gives the group sdm_* and a message
                    // naming sdm_* twice. Success stores an empty string, which is what the cached
                    // branches test with isEmpty.
                    errorMessage = integrated ? "" : "The "+lackLayoutName+" resources are missing, If shrinkResources is enabled, the "+lackLayoutName+" resources must be added to the whitelist (keep.xml)";
                    if(listener != null){
                        if(TextUtils.isEmpty(lackLayoutName)){
                            listener.onValidationSucceed();
                        }else{
                            listener.onValidationFail(errorMessage);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取关键布局名
     */
    public List<String> getLayoutNames(){
        // A new list is built on each call, so callers may change the returned list without
        // affecting later calls.
        ArrayList<String> layoutNames = new ArrayList<>();
        layoutNames.add("sdm_myoffer_full_screen");
        layoutNames.add("sdm_myoffer_splash_ad_layout_asseblem_vertical_port");
        return layoutNames;
    }

    /**
     * 检查缺少关键布局文件
     *
     * @return 缺失布局的分组名，全部存在时返回空字符串
     */
    public String findMissingLayoutGroup(Context context, List<String> checkLayoutNames, String sdkPackageName){
        // A null or empty list counts as fully integrated.
        if(checkLayoutNames == null || checkLayoutNames.size() == 0){
            return "";
        }
        String missLayoutGroupName = "";
        boolean isIntegrated = true;
        try{
            for(String checkLayoutName : checkLayoutNames){
                if(TextUtils.isEmpty(missLayoutGroupName)){
                    // Only the first name sets the group: sdm_myoffer_full_screen splits to sdm,
                    // giving sdm_*, and both listed names yield that same group.
                    missLayoutGroupName = checkLayoutName.split("_")[0]+"_*";
                }
                int layoutId = 0;
                // getIdentifier returns 0 when nothing matches, so the SDK package is tried first
                // and the app's own package is the fallback.
                if(!TextUtils.isEmpty(sdkPackageName)){
                    layoutId = context.getResources().getIdentifier(checkLayoutName, "layout", sdkPackageName);
                }
                if(layoutId <= 0){
                    layoutId =  context.getResources().getIdentifier(checkLayoutName, "layout", context.getPackageName());
                }
                if(layoutId <= 0){
                    // The first unresolved name stops the loop, and later names are not checked.
                    isIntegrated = false;
                    break;
                }else {
                    XmlResourceParser parser = null;
                    try {
                        parser = context.getResources().getLayout(layoutId);
                        // Reads XML events up to the first deciding start tag. An x tag (any
                        // letter case) with no attributes marks the layout as missing. An x tag
                        // with attributes is passed over and reading goes on. Any other start tag
                        // ends the scan with the layout accepted.
                        parseLoop:
                        while (true) {
                            int type = parser.next();
                            if (type == XmlResourceParser.END_DOCUMENT) {
                                break;
                            }
                            switch (type) {
                                case XmlResourceParser.START_TAG:
                                    if ("x".equalsIgnoreCase(parser.getName())) {
                                        if (parser.getAttributeCount() == 0) {
                                            isIntegrated = false;
                                            break parseLoop;
                                        }
                                    } else {
                                        // Attribute count >= 0
                                        if (parser.getAttributeCount() >= 0) {
                                            break parseLoop;
                                        }
                                    }
                            }
                        }
                    } catch (Throwable e){
                        // A parse failure is only printed; the name still counts as present and
                        // the loop moves to the next name.
                        e.printStackTrace();
                    } finally {
                        if (parser != null) {
                            // The parser is closed whether parsing ended normally, by break, or by
                            // exception.
                            parser.close();
                        }
                    }
                }
            }
        }catch (Throwable t){
            // Failures outside the parse block, such as a null entry in the list, mark the check
            // as failed, so the group name set so far is returned.
            isIntegrated = false;
            t.printStackTrace();
        }
        if(isIntegrated){
            // The group name was filled in before any lookup, so it is cleared here when every
            // layout passed.
            missLayoutGroupName = "";
        }
        return missLayoutGroupName;
    }
}
