package com.valrito.common.entity.questions;

import java.io.Serializable;

/**
 * One submission of a quiz in a QuizSubmitRecord.
 */
public class SubmitRecord implements Serializable {
}
