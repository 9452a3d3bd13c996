package com.valrito.u.student.Util;

/**
 * The student API: every call is HTTP_HOST plus one of these paths (login and video logs use the
 * two absolute URLs of com.valrito.common.util.MconfigUtils on the same host).
 */
public class MconfigUtils {
	/**
	 * HTTP_HOST ends with "/" and no path starts with one. For example, HTTP_HOST + SCHOOL_URL
	 * ends in "/gxb-app/tenants".
	 */
	public static final String HTTP_HOST = "https://app-api.example/gxb-app/";

	/** Schools (tenants): ?curPage=&pageSize= */
	public static final String SCHOOL_URL = "tenants";
	/** SMS code for registration and phone binding: ?phone_number= */
	public static final String GET_CODE = "sms/code";
	public static final String REGINSTER_NAME = "user/register";
	/** SMS code for a forgotten password: ?mobile= */
	public static final String FREGET_SEND_CODE_URL = "user/password/code";
	public static final String FREGET_PASSWORD = "user/password/forget";
	public static final String RESET_PHONE = "user/mobile";
	public static final String RESET_PASSWORD = "user/password";
	/** Followed by the access token. */
	public static final String LOGINOUT_URL = "user/logout?access_token=";
	/** Student-ID authentications of the user. */
	public static final String ALREADY_URL = "auth/students";
	/**
	 * This is the singular "auth/student", unlike ALREADY_URL's plural. They are distinct paths.
	 */
	public static final String AUTH_RUL = "auth/student";

	/** + tenantId + "/info/" + page */
	public static final String CLASS_LIST_URL = "classes/";
	/** + classId + "/units" */
	public static final String CLASS_IFNO_URL = "classes/";
	/** + classId */
	public static final String CLASS_SUPPLY_URL = "classes/enroll/";
	/**
	 * This path ends with "/", so the id is appended directly.
	 */
	public static final String ISCOLLECTION_URL = "collections/status/";
	public static final String COLLECTION_URL = "collections/";
	/** + courseId */
	public static final String COMMENT_URL = "courses/appraisements/";
	/** Classes the user enrolled in, and classes the user collected (Dynamic's two lists). */
	public static final String LEARNING_URL = "classes/learning";
	/**
	 * This differs from COLLECTION_URL only by the trailing slash. Keep the two apart.
	 */
	public static final String COLLECTION_LIST_URL = "collections";

	/** + "/" + quizId [+ "/submission"] */
	public static final String QUIZ_URL = "quizzes";
	/** + quizId + "/submission" */
	public static final String SUBMITS_URL = "quizzes/";

	/** + topicId + "/all" */
	public static final String DISCUSSION_URL = "topics/";
	public static final String POST_LIST_URL = "posts";
	public static final String PRAISE_GET_URL = "posts/praise";
	public static final String SUBMIT_URL = "posts/submit";

	/** Question types as the quiz JSON names them. */
	public static final String SIGLE_CHOICE = "single_choice";
	public static final String MULTIPLE_CHOICE = "multiple_choice";
	public static final String SIGLE_ANWSER = "single_answer";

	/** Answer states of a question in a quiz record. */
	public static final String EXAM_DEF = "0";
	/**
	 * States are strings, so compare them with equals: "1" never equals the int 1.
	 */
	public static final String EXAM_RIGHT = "1";
	public static final String EXAM_WRONG = "2";

	/** Modes of the quiz pages: taking the quiz, or reviewing answers. */
	public static final String EXAM_TEST_MODE = "test";
	public static final String EXAM_EXPLAIN_MODE = "explain";
}
