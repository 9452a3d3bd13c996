/*
 * Fetches a class's unit outline from the server into the Realm store, and turns a stored outline
 * (units that hold chapters) into flat video lists for playback screens. getOutLineVideoItems
 * builds a list with a title row ahead of each unit's videos, and getVideoItems builds the same
 * videos without titles. Each keeps its result in its own field, which
 * getVideoOutlinePositionByItemId and getPositionById later search, so a build must run before its
 * matching lookup. The remaining lookups walk the outline list passed in.
 */
package com.valrito.u.student.model;

import android.os.Handler;

import com.valrito.common.Model.UserModel;
import com.valrito.common.api.VolleyApi;
import com.valrito.common.entity.student.CourseOutLineEntity;
import com.valrito.common.entity.student.OutLineChapterEntity;
import com.valrito.common.entity.student.ResponseOutLineEntity;
import com.valrito.common.entity.student.VideoItems;
import com.valrito.common.realmImp.RealmHelper;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.Util.MlogUtils;

import io.realm.RealmList;

import java.util.ArrayList;

public class CourseSummaryLearnModel {

    /**
     * Holds the last result of getOutLineVideoItems; that method returns this same list object, so
     * a list a caller already holds changes when it is rebuilt.
     */
    private ArrayList<VideoItems> outlineVideos = new ArrayList<>();
    private VolleyApi volleyApi;
    public CourseSummaryLearnModel() {
        volleyApi = new VolleyApi(false);
    }
    /**
     * Returns nothing; callers read the saved outline back from Realm. A non-200 status or null
     * data leaves the store untouched.
     */
    public void getCourseArrangeFromNet(int classId){
        // 获取课程相关课件信息
        final String url = MconfigUtils.HTTP_HOST + MconfigUtils.CLASS_IFNO_URL + classId + "/units?access_token=" + UserModel.getUserModel().getUserToken();
        // 日志中不输出 access_token
        MlogUtils.e(MconfigUtils.HTTP_HOST + MconfigUtils.CLASS_IFNO_URL + classId + "/units");
        volleyApi.getRequestData(url, ResponseOutLineEntity.class, false, new VolleyApi.CallBackListener() {
            @Override
            public void callBack(final Object data, int statusCode) {
                if(statusCode== 200 && data!=null){
                    // new Handler() binds to the Looper of the thread running the callback, so the
                    // save is queued on that same thread; the constructor throws if that thread
                    // has no Looper.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ResponseOutLineEntity temp = (ResponseOutLineEntity) data;
                            if(temp.getData()!=null){
                                MlogUtils.e(""+temp.getData().size());
                                final ResponseOutLineEntity outlineInfoItems = (ResponseOutLineEntity)data;
                                if(outlineInfoItems != null && outlineInfoItems.getData()!= null){
                                    // The full request URL, token included, is the value passed to
                                    // setPrimaryKey, so repeating the request for the same class
                                    // and token gives the same key.
                                    outlineInfoItems.setPrimaryKey(url);
                                    RealmHelper.getInstance().createOrUpdateDbFromObj(outlineInfoItems,ResponseOutLineEntity.class.getName(),
                                            "ACT_CREATE","SOURCE_NET");
                                }
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 获得课件目录视频列表
     * @param courseOutLineEntities
     * @return
     */
    public ArrayList<VideoItems> getOutLineVideoItems(RealmList<CourseOutLineEntity> courseOutLineEntities){
        // Null or empty input returns null rather than an empty list and leaves outlineVideos as
        // it was, so position lookups still see the previous build.
        if(courseOutLineEntities!= null && courseOutLineEntities.size() !=0 ){
            ArrayList<VideoItems> outVideolist = null;
            outlineVideos.clear();

            for(CourseOutLineEntity courseOutLineEntity :courseOutLineEntities){
                ArrayList<VideoItems> chapterVideolist = new ArrayList<VideoItems>();
                for(OutLineChapterEntity chapterEntity: courseOutLineEntity.getChapters()){
                    // Only chapters whose content type is exactly "Video" are kept; null chapters
                    // and null types are skipped.
                    if(chapterEntity != null && chapterEntity.getContent_type()!= null && chapterEntity.getContent_type().equals("Video")){
                        VideoItems item = new VideoItems();
                        item.setId(chapterEntity.getChapter_id());
                        item.setTitle(chapterEntity.getTitle());
                        item.setUrl(chapterEntity.getFile());
                        item.setSrt(chapterEntity.getSrt());
                        // A chapter with no learn schedule counts as status 0.
                        if(chapterEntity.getLearn_schedule() == null)
                        {
                            item.setLearn_status(0);
                        }
                        else{
                            item.setLearn_status(chapterEntity.getLearn_schedule().getLearn_status());
                        }
                        chapterVideolist.add(item);
                    }
                }
                // Units without videos add no title row. Example: unit A with chapters [Video v1,
                // Doc, Video v3] and unit B with [Doc] give [title A, v1, v3].
                if(chapterVideolist.size() >0){//如果有视频才添加相标题
                    VideoItems titleItem = new VideoItems();
                    titleItem.setTitle(courseOutLineEntity.getTitle());
                    titleItem.setIsGroupTitle(true);

                    outlineVideos.add(titleItem);
                    outlineVideos.addAll(chapterVideolist);
                }

            }
            // Returns the field itself, not a copy.
            outVideolist = outlineVideos;
            return outVideolist;
        }else {
            return null;
        }
    }

    // 获得视频列表
    private ArrayList<VideoItems> videoItemses = new ArrayList<>();

    /**
     * Same filter and status rule as getOutLineVideoItems but without title rows; the result is
     * kept in videoItemses for getPositionById and returned as that same object.
     */
    public ArrayList<VideoItems> getVideoItems(RealmList<CourseOutLineEntity> courseOutLineEntities) {
        if (courseOutLineEntities != null && courseOutLineEntities.size() != 0) {
            ArrayList<VideoItems> temp = null;
            videoItemses.clear();
            for (CourseOutLineEntity courseOutLineEntity : courseOutLineEntities) {
                for (OutLineChapterEntity chapterEntity : courseOutLineEntity.getChapters()) {
                    if (chapterEntity != null && chapterEntity.getContent_type() != null && chapterEntity.getContent_type().equals("Video")) {
                        VideoItems item = new VideoItems();
                        item.setId(chapterEntity.getChapter_id());
                        item.setTitle(chapterEntity.getTitle());
                        item.setUrl(chapterEntity.getFile());
                        item.setSrt(chapterEntity.getSrt());
                        if(chapterEntity.getLearn_schedule() != null)
                        {
                            MlogUtils.e(chapterEntity.getLearn_schedule().getLearn_status()+"..."+chapterEntity.getLearn_schedule());
                            item.setLearn_status(chapterEntity.getLearn_schedule().getLearn_status());
                        }
                        else{
                            item.setLearn_status(0);
                        }
                        videoItemses.add(item);
                    }
                }
            }
            temp = videoItemses;
            return temp;
        } else {
            return null;
        }

    }

    /**
     * Searches the list from the last getVideoItems call; a missing id, or no prior build, returns
     * 0, which cannot be told apart from a match on the first item.
     */
    public int getPositionById(int id){
        for(int i=0;i<videoItemses.size();i++){
            if(videoItemses.get(i).getId()==id){
                return i;
            }
        }
        return 0;
    }

    /**
     * Expects a non-null list. Indexes count every chapter, not only videos, so j is not a
     * position in either video list. Example: the third chapter of the second unit gives "1_2"; no
     * match gives "".
     */
    public String getPositionByItemId(RealmList<CourseOutLineEntity> courseOutLineEntities,int itemId){
        for(int i=0;i<courseOutLineEntities.size();i++){
            for(int j=0;j<courseOutLineEntities.get(i).getChapters().size();j++){
                if(courseOutLineEntities.get(i).getChapters().get(j).getChapter_id()==itemId){
                    return i+"_"+j;
                }
            }
        }
        return "";
    }
    /**
     * Positions include title rows: in [title A, v1, v3], v3 is at 2. As in getPositionById, a
     * miss returns 0.
     */
    public int getVideoOutlinePositionByItemId(int itemId){
        if(outlineVideos != null){
            for(int i = 0; i < outlineVideos.size(); i++){
                if(outlineVideos.get(i).getId() == itemId){
                    return i;
                }
            }
        }
        return 0;
    }
    /**
     * Returns the first chapter with that id, of any content type, or null when none matches.
     */
    public OutLineChapterEntity getChapterById(RealmList<CourseOutLineEntity> courseOutLineEntities,int id){
       for(CourseOutLineEntity courseOutLineEntity :courseOutLineEntities){
            for(OutLineChapterEntity chapterEntity : courseOutLineEntity.getChapters()){
                if(id == chapterEntity.getChapter_id()){
                    return chapterEntity;
                }
            }
        }
        return null;
    }
}
