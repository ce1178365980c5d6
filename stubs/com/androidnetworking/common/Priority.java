// Stand-in for Fast Android Networking (com.androidnetworking): request priorities. Requests run
// as they come; the priority is accepted and not used.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM, HIGH
}
