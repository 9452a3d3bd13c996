/*
 * Shows a quiz passed in through the launching Intent as a swipeable pager, with one question view
 * per supported question type. A parallel list of Recode entries records each question's selected
 * answers and whether they are correct. The next button, page swipes and the question picker all
 * set index and then call setButtonStyle, which updates the page label and turns the button into a
 * submit action on the last page. commit() turns the records into JSON and posts them with the
 * start time. On status "0" it increments a per-quiz attempt counter and opens the result screen;
 * any other outcome shows a retry dialog that can call commit() again.
 */
package com.valrito.u.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrito.common.Model.UserModel;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.Util.MjsonUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.adapter.Madapter;
import com.valrito.u.student.bean.AnserResouce;
import com.valrito.u.student.bean.Answer;
import com.valrito.u.student.bean.AnswerList;
import com.valrito.u.student.bean.Count;
import com.valrito.u.student.bean.Course;
import com.valrito.u.student.bean.QuizModel;
import com.valrito.u.student.bean.QuizQuestionList;
import com.valrito.u.student.bean.QuizSubmissionList;
import com.valrito.u.student.bean.Recode;
import com.valrito.u.student.bean.SubmissionModel;
import com.valrito.u.student.bean.SubmissionUpload;
import com.valrito.u.student.pager.MultipleChoicePager;
import com.valrito.u.student.pager.SigleAnswersPager;
import com.valrito.u.student.pager.SigleChoicePager;
import com.valrito.u.student.view.Mdialog;
import com.valrito.u.student.view.MviewPager;
import com.valrito.u.student.view.SelectPopView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ExamDeatilActivity extends MbaseActivity {
    /**
     * 每道题目的导航栏
     */
    @ViewInject(R.id.pageTv)
    TextView pageTv;
    /**
     * 每一道题的内容界面
     */
    @ViewInject(R.id.questionView)
    MviewPager questionView;
    /**
     * 最后一题提示
     */
    @ViewInject(R.id.lastTv)
    TextView lastTv;
    /**
     * 下一题/提交按钮
     */
    @ViewInject(R.id.nextBut)
    Button nextBut;
    /**
     * 计时器
     */
    @ViewInject(R.id.timeTv)
    TextView timeTv;
    /**
     * 计时器图标
     */
    @ViewInject(R.id.timeIv)
    ImageView timeIv;
    /**
     * 新手引导
     */
    @ViewInject(R.id.guideLins)
    RelativeLayout guideLin;
    /**
     * 上方选择题目
     */
    @ViewInject(R.id.selectLin)
    LinearLayout selectLin;
    /**
     * 返回
     */
    @ViewInject(R.id.backIv)
    ImageView backIv;
    /**
     * 阴影
     */
    @ViewInject(R.id.shadowView)
    View shadowView;
    /**
     * 提交测验
     */
    @ViewInject(R.id.submitLin)
    LinearLayout submitLin;
    /**
     * Quiz read from the "quiz" extra. Its question list drives the pages, and its id is used both
     * in the submission URL and in the name of the attempt-counter preference file.
     */
    private QuizModel qm;
    /**
     * Page views in question order. Its size is the question count used for the page label and for
     * deciding the last page, and Madapter serves these views to the pager.
     */
    ArrayList<View> al = new ArrayList<>();
    /**
     * Built once per commit() and kept so the success callback forwards exactly the string that
     * was posted.
     */
    private String answerJson;

    /**
     * One Recode per added page, in the same order as al, so the position a pager reports indexes
     * both lists.
     */
    ArrayList<Recode> recodes = new ArrayList<Recode>();
    /**
     * 测验开始的时间
     */
    private long start;
    /**
     * Zero-based current page. Pressing next on the last page moves it one past the end, which
     * setButtonStyle treats as a request to submit.
     */
    private int index = 0;
    private String title;
    private int classId;
    /**
     * Counter that addRecode uses for Recode indexes. It is separate from the local i in
     * processlogic, but both advance once per added question, so they stay equal.
     */
    int i = 0;
    private SelectPopView selectPopView;
    /**
     * Back confirmation, shown by both the back icon and the system back key.
     */
    private AlertDialog.Builder dialog;

    /**
     * 用于提交测验之后跳转到结果页
     */
    private ArrayList<Course> coureList;
    private Mdialog mdialog;
    private String limit;
    private long total;
    /**
     * Shown when the submission fails or the server returns a status other than "0".
     */
    private AlertDialog.Builder netdialog;
    /**
     * 判断用户是否第一次使用测验的配置文件
     */
    private SharedPreferences sp;
    /**
     * 记录提交测验的次数
     */
    private SharedPreferences sp2;

    /**
     * Set while a single-answer pager is in the middle of answering, so taps on the next button
     * are ignored until onSetAfter clears it.
     */
    private Boolean lock = false;
    private Boolean isCountDonw = true;

    private AlertDialog.Builder submitDialog;

    /**
     * 测验按钮最大的使用次数
     */
    private int allowedAttempts;
    /**
     * 当前测验使用的次数
     */
    private int attemptsTime;
    /**
     * Time in milliseconds at which commit() began.
     */
    private long finsh;
    private int end;

    /**
     * Reads every launch extra and records the start time in epoch milliseconds. It must run
     * before processlogic and commit(), which use qm, start and both preference files.
     */
    @Override

    protected void initContextView() {
        setContentView(R.layout.activity_exam_detail);
        qm = (QuizModel) getIntent().getSerializableExtra("quiz");
        title = getIntent().getStringExtra("title");
        classId = getIntent().getIntExtra("classId", 0);
        coureList = (ArrayList<Course>) getIntent().getSerializableExtra("list");
        start = new Date().getTime();
        limit = getIntent().getStringExtra("timeLimit");
        // 20 * 60 * 1000 = 1,200,000 ms, which is twenty minutes.
        total = 20 * 60 * 1000;
        sp = context.getSharedPreferences("com.valrito.u.student.k", Context.MODE_PRIVATE);
        // The file name includes the quiz id, so each quiz keeps its own "time" counter.
        sp2 = context.getSharedPreferences("exams" + qm.getQuizId(), Context.MODE_APPEND);
        //能够使用测验的次数限制
        allowedAttempts = getIntent().getIntExtra("allowedAttempts", 0);
        //当前提交测验的次数
        attemptsTime = getIntent().getIntExtra("attemptsTime", 0);
        end = getIntent().getIntExtra("end", 0);
        mdialog = new Mdialog(this);
    }


    /**
     * Wires navigation, the question picker and the guide, and builds the three confirmation
     * dialogs that the click handlers show later.
     */
    @Override
    protected void setLinster() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        guideLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persisting the flag means processlogic will not show the guide on later visits.
                SharedPreferences.Editor mEditor = sp.edit();
                mEditor.putBoolean("isfrist", true);
                mEditor.commit();
                guideLin.setVisibility(View.GONE);
            }
        });
        selectPopView = new SelectPopView(this, MconfigUtils.EXAM_TEST_MODE);
        selectLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shadowView.setVisibility(View.VISIBLE);
                selectPopView.showPopWindow(recodes, MconfigUtils.EXAM_TEST_MODE);
            }
        });
        nextBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When lock is clear, one tap advances one page. On the last page the increment
                // pushes index past the end, and setButtonStyle then asks for submit confirmation.
                if (!lock) {
                    index++;
                    setButtonStyle();
                }
            }
        });
        questionView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps index in step with swipes, so the next button continues from the visible
                // page.
                index = position;
                setButtonStyle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        selectPopView.setOnSelectLinster(new SelectPopView.onSelectLinster() {
            @Override
            public void onSelect(boolean looking) {
                selectPopView.dismissPopWindow();
                shadowView.setVisibility(View.GONE);
            }

            @Override
            public void onSelectItem(int i, boolean looking) {
                selectPopView.dismissPopWindow();
                shadowView.setVisibility(View.GONE);
                // Jumping from the picker both moves the pager and resets index, so the label and
                // the button match the chosen question.
                questionView.setCurrentItem(i);
                index = i;
                setButtonStyle();
            }

            @Override
            public void onCheck(boolean isCheck) {
            }
        });
        dialog = new AlertDialog.Builder(this);
        dialog.setMessage("测验还未提交,返回将丢失测验记录，确认提交?");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Confirming only closes the screen. commit() is not called, so the recorded answers are
        // not sent.
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        });
        netdialog = new AlertDialog.Builder(this);
        netdialog.setMessage("您貌似网络不太好,请重新提交");
        // Giving up closes the quiz screen. Retrying calls commit(), which rebuilds the JSON from
        // the current records.
        netdialog.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        netdialog.setPositiveButton("重新提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commit();
            }
        });

        submitDialog = new AlertDialog.Builder(this);
        submitDialog.setMessage("所有答案不可更改,确认提交?");
        submitDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        submitDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                commit();
            }
        });


        // The top submit bar only opens the confirmation, and commit() runs only on its positive
        // button.
        submitLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDialog.show();
            }
        });

    }

    /**
     * Shows the guide until it has been dismissed once, then builds one page and one Recode per
     * question. Questions whose type matches none of the three branches get neither, so positions
     * stay contiguous.
     */
    @Override
    protected void processlogic() {
        if (!sp.getBoolean("isfrist", false)) {
            guideLin.setVisibility(View.VISIBLE);
        }

        if (qm != null) {
            // Local counter that shadows the field. Each pager receives it as its position and
            // reports it back in callbacks.
            int i = 0;
            for (QuizQuestionList list : qm.getQuizQuestionList()) {
                if (MconfigUtils.SIGLE_CHOICE.equals(list.getQuestionType())) {
                    final SigleChoicePager scpage = new SigleChoicePager(context, list, i++, MconfigUtils.EXAM_TEST_MODE);
                    scpage.setOnAnwserChangeLister(new SigleChoicePager.onAnwserChangeLister() {
                        @Override
                        public void add(HashMap<String, Answer> answers, int position, Boolean correct) {
                            // The Recode for this position is appended right after the page is
                            // created, so it exists before the user can answer.
                            recodes.get(position).setAnswers(answers);
                            recodes.get(position).setCorrect(correct);
                        }
                    });
                    al.add(scpage.getView());
                    addRecode();
                } else if (MconfigUtils.MULTIPLE_CHOICE.equals(list.getQuestionType())) {
                    // Counts options whose correct flag is the string "true". For example, four
                    // options with two marked "true" pass rightcount 2 to the pager.
                    int rightcount = 0;
                    for (AnswerList list1 : list.getAnswerList()) {
                        if ("true".equals(list1.getCorrect())) {
                            rightcount++;
                        }
                    }
                    final MultipleChoicePager mcPage = new MultipleChoicePager(context, list, i++, rightcount, MconfigUtils.EXAM_TEST_MODE);
                    mcPage.setOnAnwserChangeLister(new MultipleChoicePager.onAnwserChangeLister() {
                        // Belongs to this question's listener only. It tracks how many wrong
                        // options are currently selected.
                        private int wrongPicks = 0;

                        @Override
                        public void add(HashMap<String, Answer> answers, int position, Boolean correct, int rightcount) {
                            recodes.get(position).setAnswers(answers);
                            if (!correct) {
                                // A wrong pick forces the question to incorrect until every wrong
                                // pick is removed again.
                                wrongPicks++;
                                recodes.get(position).setCorrect(false);
                            } else {
                                // A multiple-choice question counts as correct only when the pager
                                // reports a correct pick, no wrong pick remains selected and the
                                // number of selected answers equals
                                // rightcount. For example, with 2 right options, picking both
                                // gives size 2 == 2, which is correct; picking one right option
                                // gives size 1, which is wrong.
                                if (wrongPicks == 0 && rightcount == recodes.get(position).getAnswers().size()) {
                                    recodes.get(position).setCorrect(true);
                                } else {
                                    recodes.get(position).setCorrect(false);
                                }
                            }
                        }

                        @Override
                        public void remove(HashMap<String, Answer> answers, int position, Boolean correct, int rightcount) {
                            recodes.get(position).setAnswers(answers);
                            // On removal the flags are inverted compared with add(): a removed
                            // correct option makes the answer wrong. Otherwise the answer is
                            // correct only if no wrong pick remains and the remaining selection
                            // size matches rightcount.
                            if (correct) {
                                recodes.get(position).setCorrect(false);
                            } else {
                                // Worked case with rightcount 2: selecting A (right), B (right)
                                // and C (wrong) gives wrongPicks 1, so the question is incorrect.
                                // Removing C drops it to 0 and the selection size to 2, so the
                                // question becomes correct.
                                wrongPicks--;
                                if (wrongPicks == 0 && rightcount == recodes.get(position).getAnswers().size()) {
                                    recodes.get(position).setCorrect(true);
                                } else {
                                    recodes.get(position).setCorrect(false);
                                }
                            }
                        }
                    });
                    al.add(mcPage.getView());
                    addRecode();
                } else if (MconfigUtils.SIGLE_ANWSER.equals(list.getQuestionType())) {
                    // This pager receives the activity itself as its context, unlike the other
                    // two, which get context.
                    SigleAnswersPager maPage = new SigleAnswersPager(this, list, i++, MconfigUtils.EXAM_TEST_MODE);
                    al.add(maPage.getView());
                    maPage.setOnAnwserChangeLister(new SigleAnswersPager.onAnwserChangeLister() {
                        @Override
                        public void onSet(HashMap<String, Answer> answers, int position, boolean correct) {
                            // Stores the answer and re-enables swiping. It then advances to the
                            // next page, or on the last question calls commit() directly without
                            // showing submitDialog. setCurrentItem fires onPageSelected, which
                            // refreshes the button.
                            recodes.get(position).setAnswers(answers);
                            recodes.get(position).setCorrect(correct);
                            questionView.setScrollAble(true);
                            if (index + 1 < al.size()) {
                                questionView.setCurrentItem(++index);
                            } else {
                                commit();
                            }
                        }

                        @Override
                        public void onSetAfter(HashMap<String, Answer> answers, int position, boolean correct) {
                            recodes.get(position).setAnswers(answers);
                            recodes.get(position).setCorrect(correct);
                            questionView.setScrollAble(true);
                            lock = false;
                        }

                        @Override
                        public void onSetBefour() {
                            lock = true;   //防止父页面点击事件触发
                            // Disables swiping as well as the next button, so the page cannot
                            // change while the answer is in progress.
                            questionView.setScrollAble(false);

                        }
                    });
                    addRecode();
                }
            }
        }

        pageTv.setText("1/" + al.size());
        // The adapter is attached only after every view has been collected, so the pager sees the
        // full list at once.
        questionView.setAdapter(new Madapter(al));
    }


    /**
     * Chooses one of three states by comparing index with the page count. With 5 pages: index 3
     * shows "4/5" and the next-question label; index 4 shows "5/5", the last-question hint and the
     * submit label; index 5 shows "5/5" and opens submitDialog. In the last case index stays past
     * the end until a swipe or a picker choice resets it.
     */
    public void setButtonStyle() {
        MlogUtils.e(index + "");
        if (index + 1 < al.size()) {
            pageTv.setText(index + 1 + "/" + al.size());
            nextBut.setText("进入下一题");
            lastTv.setVisibility(View.GONE);
            nextBut.setBackgroundResource(R.color.green);
            questionView.setCurrentItem(index);
        } else if (index + 1 == al.size()) {
            pageTv.setText(index + 1 + "/" + al.size());
            questionView.setCurrentItem(index);
            lastTv.setVisibility(View.VISIBLE);
            nextBut.setText("提交测验");
            nextBut.setBackgroundResource(R.color.exam_button_finsh);
            MlogUtils.e(index + "提交测验" + questionView.getChildCount());
        } else {
            pageTv.setText(al.size() + "/" + al.size());
            submitDialog.show();
        }
    }

    /**
     * Posts the answers as "quizSubmission" and the start time as a decimal epoch-millisecond
     * string. It also marks the countdown flag false and records the finish time.
     */
    public void commit() {

        MlogUtils.e("提交" + getAnswerResJson());
        answerJson = getAnswerResJson();
        RequestParams params = new RequestParams();
        params.addBodyParameter("quizSubmission", answerJson);
        params.addBodyParameter("startTime", start + "");
        MlogUtils.e(start + "");
        isCountDonw = false;
        finsh = new Date().getTime();
        // The URL is host + SUBMITS_URL + quiz id + "/submission", with the user's token as the
        // access_token query parameter. The response is parsed into SubmissionUpload.
        getServerData(HttpRequest.HttpMethod.POST, MconfigUtils.HTTP_HOST + MconfigUtils.SUBMITS_URL + qm.getQuizId() + "/submission?access_token=" + UserModel.getUserModel().getUserToken(), params, new CallBack(SubmissionUpload.class) {
            @Override
            protected void dataDidAppear(Object obj) {
                SubmissionUpload su = (SubmissionUpload) obj;
                // Only status "0" counts as success. Any other status is handled the same way as a
                // request failure.
                if ("0".equals(su.getStatus())) {
                    // Read, increment, write. For example, a stored 2 becomes 3, and a missing key
                    // is read as 0 and written as 1.
                    int time = sp2.getInt("time", 0);
                    SharedPreferences.Editor mEditor = sp2.edit();
                    mEditor.remove("time");
                    mEditor.putInt("time", ++time);
                    mEditor.commit();
                    MlogUtils.e("提交次数++" + time + "..." + qm.getQuizId() + sp2.getInt("time", 0));
                    //在结束测验的时候进行当前测验次数的增加
                    Intent intent = new Intent(context, ExamResultActivity.class);
                    // The score shown on the result screen combines the local correctness records
                    // with the score from the server's latest submission.
                    intent.putExtra("count", count(su.getSubmission()));
                    intent.putExtra("json", answerJson);
                    intent.putExtra("quiz", qm);
                    intent.putExtra("start", start);
                    intent.putExtra("classId", classId);
                    intent.putExtra("title", title);
                    intent.putExtra("list", coureList);
                    intent.putExtra("allowedAttempts", allowedAttempts);
                    intent.putExtra("attemptsTime", attemptsTime);
                    intent.putExtra("end", end);
                    startActivity(intent);
                    // Finishing removes the answered quiz from the back stack.
                    finish();
                } else {
                    netdialog.show();
                }

            }

            @Override
            protected void dataGetedFailure(HttpException error, String msg) {
                netdialog.show();
            }
        });


    }


    /**
     * Appends a Recode with the next sequential index and the default status. It returns the
     * counter after incrementing, which equals the number of Recodes added so far.
     */
    public int addRecode() {
        final Recode recode = new Recode();
        recode.setIndex(i++);
        recode.setStatus(MconfigUtils.EXAM_DEF);
        recodes.add(recode);
        return i;
    }


    /**
     * The system back key shows the same discard dialog as the back icon.
     */
    @Override
    public void onBackPressed() {
        dialog.show();

    }

    /**
     * 根据SubmissionModel 进行成绩统计.
     */
    public Count count(SubmissionModel submission) {
        // The score comes from the server response. The right and wrong counts come from the local
        // records.
        Count count = new Count();
        int right = 0;
        int wrong = 0;
        int test = 0;
        // This loop only logs the correctness of each answered question.
        for (Recode recode : recodes) {
            test++;
            if (recode.getAnswers() != null) {
                MlogUtils.e(test + "题:" + recode.getCorrect());
            }
        }

        // Only questions that have answers and are marked correct add to right. Unanswered
        // questions never count as right.
        for (Recode recode : recodes) {
            if (recode.getAnswers() == null) {
                wrong++;
            } else {
                if (recode.getCorrect()) {
                    right++;
                }
                wrong++;
            }

        }
        // Uses the score of the last entry in the submission list; for three entries that is index
        // 2. An empty list gives "0".
        if (submission.getQuizSubmissionList().length != 0) {
            QuizSubmissionList list = submission.getQuizSubmissionList()[submission.getQuizSubmissionList().length - 1];
            count.setCount(list.getScore() + "");
        } else {
            count.setCount("0");
        }
        count.setRight(right);
        // Wrong is everything not right, unanswered questions included. For example, 10 questions
        // with 7 right gives 3.
        count.setWrong(recodes.size() - right);
        return count;
    }

    /**
     * Produces one entry per answered question, skipping unanswered ones. The text list holds the
     * chosen answer ids in the map's iteration order. The question id is overwritten on every
     * pass, so the value kept is that of the last answer iterated.
     */
    public String getAnswerResJson() {
        ArrayList<AnserResouce> arList = new ArrayList<AnserResouce>();
        for (Recode recode : recodes) {
            if (recode.getAnswers() != null) {
                AnserResouce anserResouce = new AnserResouce();
                ArrayList<String> textal = new ArrayList<>();
                Iterator<Map.Entry<String, Answer>> iterator = recode.getAnswers().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Answer> entry = iterator.next();
                    Answer answer = entry.getValue();
                    anserResouce.setQuestion_id(answer.getQuesionid());
                    textal.add(answer.getAnswerid());
                }
                anserResouce.setText(textal);
                arList.add(anserResouce);
            }
        }
        return MjsonUtils.parseJson(arList);
    }

    @Override
    protected void dismissProgressDialog() {
        // Progress hooks of the base class, backed by the Mdialog created in initContextView.
        mdialog.dismiss();

    }

    @Override
    protected void showProgressDialog() {
        mdialog.show();

    }
}
