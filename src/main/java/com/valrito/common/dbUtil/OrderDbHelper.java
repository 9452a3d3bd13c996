/*
 * Singleton DbHelper for CourseOrder rows, always filtered by the signed-in user's id. It lists a
 * user's orders, finds one by course id and order id, inserts or updates, and marks an order
 * synced. The read methods return null unless isExistTable is true and a user is signed in.
 * Because of that, an empty table also counts as having no orders. insertOrupdate relies on
 * selectCourseOrderDb to choose between insert and update.
 */
package com.valrito.common.dbUtil;

import com.valrito.common.api.API;
import com.valrito.common.entity.order.CourseOrder;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 本地存储DB操作
 */
@SuppressWarnings("unchecked")
public class OrderDbHelper extends DbHelper {
	private OrderDbHelper() {
		super();
	}

	/**
	 * Created lazily by getDbInstance; later calls return the same instance.
	 */
	private static OrderDbHelper dbInstance;

	public static OrderDbHelper getDbInstance() {
		if (dbInstance == null) {
			dbInstance = new OrderDbHelper();
		}
		return dbInstance;
	}

	public List<CourseOrder> selectAllCourseOrderDb() throws DbException {
		// Null, not an empty list, comes back when the table is absent or empty or no user is
		// signed in, so callers must check for null.
		if (isExistTable(CourseOrder.class) && API.getAPI().alreadySignin()) {

			return db.findAll(Selector.from(CourseOrder.class).where(
					"userId", "=", API.getAPI().getUserObject()
							.getId()));
		} else {
			return null;
		}

	}

	public void insertOrupdate(CourseOrder bean, String orderId)
			throws DbException {
		// 先查询数据库中是否已经有该条订单的status状态
		CourseOrder bean_select = selectCourseOrderDb(
				bean.getLms_course_id(), orderId);
		// No stored row means a new record, stamped with the current user's id before saving.
		if (bean_select == null) {
			bean.setUserId(API.getAPI().getUserObject().getId());
			insertDb(bean);
		} else {
			// Copies keyId and userId from the stored row so the update matches the existing
			// record rather than whatever the caller's bean carried.
			bean.setKeyId(bean_select.getKeyId());
			bean.setUserId(bean_select.getUserId());
			updateDb(bean);
		}

	}

	/**
	 * 按课程id和订单id查询当前用户的订单
	 */
	public CourseOrder selectCourseOrderDb(int courseId, String orderId)
			throws DbException {
		// Same guard as selectAllCourseOrderDb; all three filters must match for a row to come
		// back.
		if (isExistTable(CourseOrder.class) && API.getAPI().alreadySignin()) {
			return db
					.findFirst(Selector
							.from(CourseOrder.class)
							.where("lms_course_id", "=", courseId)
							.and("orderId", "=", orderId)
							.and("userId", "=", API.getAPI().getUserObject()
									.getId()));

		}
		return null;
	}

	/**
	 * 更新DB表数据
	 *
	 */
	public void updateDbStatus(String orderId) throws DbException {
		WhereBuilder builder = WhereBuilder.b("userId", "=", API
				.getAPI().getUserObject().getId()).and("orderId", "=", orderId);
		// Expects a row for this user and order id to exist already, since the result is used
		// without a null check.
		CourseOrder bean = db.findFirst(Selector
				.from(CourseOrder.class).where(builder));
		// Flags the stored order as synced and writes it back in place.
		bean.setPost_status("synced");
		updateDb(bean);

	}
}
