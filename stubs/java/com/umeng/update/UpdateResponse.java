package com.umeng.update;

/** Part of the Umeng update stand-in (see UmengUpdateAgent): a new version found by a check. */
public class UpdateResponse {
}
