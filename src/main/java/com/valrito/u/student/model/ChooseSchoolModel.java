/*
 * Builds the school picker's list. getSchoolListByNet fetches schools from the server and hands
 * them to RealmHelper. getSchoolList reads the stored SchoolEntitys record back, turns each name
 * into a SortModel with a pinyin-based index letter and sorts the result, and getfilterData
 * narrows that sorted list by user input. SourceDateList is the state shared by the last two, so
 * getSchoolList must run before filtering or the filter sees an empty list. Choosing a school
 * passes its id and name to SharedPreferenceUtils and then notifies the listener given to the
 * constructor.
 */
package com.valrito.u.student.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valrito.common.HttpCallBack.LoadSuccessListener;
import com.valrito.common.api.VolleyApi;
import com.valrito.common.entity.student.SchoolEntity;
import com.valrito.common.entity.student.SchoolEntitys;
import com.valrito.common.entity.student.SchoolResponse;
import com.valrito.common.realmImp.RealmHelper;
import com.valrito.common.util.PinyinSort.CharacterParser;
import com.valrito.common.util.PinyinSort.PinyinComparator;
import com.valrito.common.util.PinyinSort.SortModel;
import com.valrito.common.util.SharedPreferenceUtils;
import com.valrito.common.util.ToastUtile;
import com.valrito.u.student.Util.MconfigUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseSchoolModel {
    private Realm realm;
    private CharacterParser characterParser;
    private VolleyApi<SchoolResponse> volleyApi;
    /**
     * Holds the last list built by getSchoolList; getfilterData searches this list rather than
     * re-reading Realm.
     */
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator;
    private LoadSuccessListener loadSuccessListener;

    public ChooseSchoolModel(Realm realm, LoadSuccessListener loadSuccessListener) {
        this.realm = realm;
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        SourceDateList = new ArrayList<>();
        volleyApi = new VolleyApi<>(false);
        this.loadSuccessListener = loadSuccessListener;
    }

    public List<SortModel> getSchoolList() {
        List<String> schoolLists = new ArrayList<>();//学校名字列表
        List<Integer> schoolIds = new ArrayList<>();//学校id列表
        // Only the first SchoolEntitys row is read; with no row or an empty page list, both lists
        // stay empty and an empty list is returned.
        SchoolEntitys schoolEntitys = realm.where(SchoolEntitys.class).findFirst();
        if (schoolEntitys != null && schoolEntitys.getPageList() != null && schoolEntitys.getPageList().size() > 0) {
            for (SchoolEntity schoolEntity : schoolEntitys.getPageList()) {
                schoolLists.add(schoolEntity.getName());
                schoolIds.add(schoolEntity.getId());
            }
        }
        SourceDateList = filledData(schoolLists, schoolIds);
        Collections.sort(SourceDateList, pinyinComparator);
        return SourceDateList;
    }

    /**
     * Pairs names and ids by index, so both lists must be the same length, as getSchoolList builds
     * them.
     */
    private List<SortModel> filledData(List<String> SchoolList, List<Integer> IdList) {
        List<SortModel> mSortList = new ArrayList<>();

        if (SchoolList != null && SchoolList.size() != 0) {
            for (int i = 0; i < SchoolList.size(); i++) {
                SortModel sortModel = new SortModel();
                sortModel.setName(SchoolList.get(i));
                sortModel.setId(IdList.get(i));
                // getSelling gives the pinyin spelling of the name; a school whose spelling is
                // null or empty is dropped from the result entirely.
                String pinying = characterParser.getSelling(SchoolList.get(i));

                if (pinying == null || pinying.equals("")) {
                    continue;
                }

                // The index letter is the first pinyin character, upper-cased. For example, a
                // spelling starting with "b" files under "B", while one starting with a digit or
                // symbol files under "#".
                String sortString = pinying.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据
     *
     * @param filterStr
     */
    public List<SortModel> getfilterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        // Null or empty input returns an empty list, not the full list.
        if (TextUtils.isEmpty(filterStr)) {
            return filterDateList;
        }
        if (SourceDateList == null || SourceDateList.size() < 0) {
            return filterDateList;
        }
        filterDateList.clear();
        for (SortModel sortModel : SourceDateList) {
            String name = sortModel.getName();
            // A school matches when the input appears anywhere in its name, ignoring case, or when
            // its pinyin spelling starts with the input. For example, "bei" matches a name whose
            // spelling begins with "bei" even if the name itself has no Latin letters.
            if (name.toUpperCase().indexOf(
                    filterStr.toString().toUpperCase()) != -1
                    || characterParser.getSelling(name).toUpperCase()
                    .startsWith(filterStr.toString().toUpperCase())) {
                filterDateList.add(sortModel);
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        return filterDateList;
    }

    public void getSchoolListByNet() {
        // Asks for the first page with a page size of 1000 in a single request; no further pages
        // are requested.
        volleyApi.getRequestData(MconfigUtils.HTTP_HOST + MconfigUtils.SCHOOL_URL + "?curPage=" + 1 + "&pageSize=" + 1000, SchoolResponse.class, false, new VolleyApi.CallBackListener() {
            @Override
            public void callBack(Object object, int status) {
                // A missing body or any non-200 HTTP status shows the load-failure toast and
                // stores nothing.
                if (object == null || status != 200) {
                    ToastUtile.getInstance().showLoadFailToast();
                    return;
                }
                final SchoolResponse schoolResponse = (SchoolResponse) object;
                if (schoolResponse.getStatus() && schoolResponse.getData() != null) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The request URL without its query parameters becomes the primary
                            // key, so every fetch is stored under the same key.
                            schoolResponse.getData().setPrimaryKey(MconfigUtils.HTTP_HOST + MconfigUtils.SCHOOL_URL);
                            RealmHelper.getInstance().createOrUpdateDbFromObj(schoolResponse.getData(), SchoolEntitys.class.getName(), "ACT_CREATE", "SOURCE_NET");
                        }
                    });
                } else {
                    ToastUtile.getInstance().showNoDataToast();
                }
            }
        });
    }

    public void getSchoolDetailByNet(Context context,int id,String name){
        // saveTenantsId runs before loadSuccess, so the listener is called only after the chosen
        // id and name have been handed over.
        SharedPreferenceUtils.saveTenantsId(id,name);
        loadSuccessListener.loadSuccess();
    }
}
