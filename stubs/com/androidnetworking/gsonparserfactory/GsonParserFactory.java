// Stand-in for Fast Android Networking's Gson parser factory (com.androidnetworking): only passed
// to AndroidNetworking.setParserFactory.
package com.androidnetworking.gsonparserfactory;

public class GsonParserFactory {
}
