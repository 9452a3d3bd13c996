/*
 * Nested holders for the login reply, read only through getters; no code here sets a field.
 * Authority and Course nest further lists, ChildrenInfo and ClassEntity, below UserInfo.
 */
package com.valrito.common.entity.dashboard;

import com.valrito.common.entity.student.ClassEntity;

import java.util.ArrayList;

/**
 * Login reply of the dashboard: the user with the schools (tenants), the permissions (authorities)
 * and the recommended course with its classes.
 */
public class LoginInfo {

    public static class UserInfo {

        private int id;
        private ArrayList<Tenants> tenants;
        private ArrayList<Authority> authority;
        private Course course;

        public ArrayList<Tenants> getTenants() {
            return tenants;
        }

        public ArrayList<Authority> getAuthority() {
            return authority;
        }

        public Course getCourse() {
            return course;
        }
    }

    public static class Tenants {
    }

    /**
     * A permission by name, with its sub-permissions in children.
     */
    public static class Authority {

        private String name;
        /**
         * Sub-permissions of this authority, each giving only its name.
         */
        private ArrayList<ChildrenInfo> children;

        public String getName() {
            return name;
        }

        public ArrayList<ChildrenInfo> getChildren() {
            return children;
        }
    }

    public static class Course {

        /**
         * Classes of the recommended course as ClassEntity items.
         */
        private ArrayList<ClassEntity> classes;

        public ArrayList<ClassEntity> getClasses() {
            return classes;
        }
    }
}
