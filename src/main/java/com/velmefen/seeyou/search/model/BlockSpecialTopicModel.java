/*
 * Serializable entry for a special topic within a block, built empty or parsed from a JSON object
 * with the keys id, name, icon, linktype, linkvalue and forum_id.
 */
package com.velmefen.seeyou.search.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class BlockSpecialTopicModel
  implements Serializable
{
  public static final long serialVersionUID = 6693445545230074L;
  public int id;
  public String name;
  public String icon;
  public int linktype;
  public String linkvalue;
  public int forum_id;

  public BlockSpecialTopicModel()
  {
  }

  /**
   * Fields are read in order inside one try; if a read throws, the exception is printed and the
   * fields after it keep their defaults, 0 or null.
   */
  public BlockSpecialTopicModel(JSONObject jsonObject)
  {
    try
    {
      this.id = StringUtil.getJsonInt(jsonObject, "id");
      this.name = StringUtil.getJsonString(jsonObject, "name");
      this.icon = StringUtil.getJsonString(jsonObject, "icon");
      this.linktype = StringUtil.getJsonInt(jsonObject, "linktype");
      this.linkvalue = StringUtil.getJsonString(jsonObject, "linkvalue");
      this.forum_id = StringUtil.getJsonInt(jsonObject, "forum_id");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
