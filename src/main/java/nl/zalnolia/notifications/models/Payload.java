/*
 * Serializes title, body, package name and two dismiss settings to JSON through Gson, under the
 * short SerializedName keys, so title is written as t.
 */
package nl.zalnolia.notifications.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Payload {
 @SerializedName("t")
 public String title;

 @SerializedName("b")
 public String body;

 @SerializedName("p")
 public String packageName;

 @SerializedName("d")
 public int dismissOnClick;

 @SerializedName("dt")
 public int dismissTimeout;

 public String toJson() {
  Gson gson = new Gson();
  return gson.toJson(this);
 }
}
