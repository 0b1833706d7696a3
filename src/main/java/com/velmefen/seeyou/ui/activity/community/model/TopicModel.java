/*
 * Holds one community topic as parsed from a server JSON object, with an empty form whose id is
 * "0". The JSON constructor first sets every field to the same values as the no-argument
 * constructor. It then overwrites them key by key inside one try, so a null object or an exception
 * part way through leaves the remaining fields at those values. Title and content pass through
 * filterTitle and filterContent, which strip the "<em>" markers and collect the marked words into
 * the two keyword lists. The board name comes from CircleController first and from the JSON
 * second, and the avatar getters read through userModel.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.community.controller.CircleController;
import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicModel implements Serializable
{

	static final long serialVersionUID = 6693445548309156170L;
	public String strTopicId; // 主题ID
	public String strBelongBlockId; // 所属板块ID
	public String strBelongBlockName; // 所属板块名称
	public String strTopicTitle; // 主题标题
	public String strTopicIntroduce; // 主题简介
	public boolean bJinghua; // 加精
    public boolean bFav; // 收藏
	public boolean bTop; // 置顶
	public String strTopicContent; // 主题内容
	public List<String> listTopicImage; // 图片
	/**
	 * One load flag per entry of listTopicImage, at the same index; the JSON constructor adds a
	 * false flag for each image it adds.
	 */
	public List<Boolean> listTopicImageLoadSuccess; // 图片加载成功标识
	public String strTopicCommentCount; // 评论数
	public String strPublishedDate; // 发表时间
	/**
	 * Boxed Integer, filled from the JSON key "ordianl".
	 */
	public Integer ordianl; //发表排序
	public String strCreatedDate; // 创建时间
	public String strReviedDate; // 回复时间
	public String strShowTime; // 显示的时间
	public int nTotalView; // 总浏览
	public int nNewestReview; // 最新回复
	public int nPraiseCount; // 点赞数
	public boolean isPraise; // 是否已经点了赞
	public boolean hasImage; // 判断是否有图片
	public String strUserName; // 用户名
	public boolean bRecommended;// 是否推荐
	public boolean bHot; // 是否热帖
	public boolean bHelp; // 是否求助
	public boolean bFresh; // 是否最新
	public boolean bOriginal; // 是否原创
	public boolean isITaoMode; // 是否爱淘模板
	public boolean is_follow; // 是否关注
	/**
	 * Filled from the JSON key "style".
	 */
	public int iTaoMark; // 爱淘内容的模板类型，默认是0
	public String iTaoMarkIcon; // 爱淘内容icon
	public String iTaoContent; // 爱淘内容
	public TopicUserModel userModel; // 用户信息
	public int privilege; //圈子权限
	public int link_type; // 链接类型
	public String link_url;
	public String link_title;
	public boolean bIsUpToLevel; // 是否达到发帖等级
	public int limitPublishRate; // 下次发表时间
	public String tips; // 提示语
	public String strShareUrl; //分享地址
	public boolean bDeleted; //是否被删除
	/**
	 * Filled by filterContent with the text found between "<em>" and "</em>" in the content, in
	 * order of appearance.
	 */
	public List<String> listContentKeyword;//正文内关键词
	/**
	 * Filled by filterTitle in the same way from the title.
	 */
	public List<String> listTitleKeyword; //标题内关键词
	public int nTagId;   // 话题编号
	public String strTagName;//话题名字
 
	/**
	 * Default state; strTopicId "0" makes isEmpty() true. link_type, link_url, tips, iTaoContent,
	 * privilege, nTagId and strTagName are not set here and keep Java defaults (0 or null).
	 */
	public TopicModel()
	{
		strTopicId = "0";
		strBelongBlockId = "0";
		strBelongBlockName = "";
		strTopicTitle = "";
		strTopicIntroduce = "";
		bJinghua = false;
		bFav = false;
		bTop = false;
		strTopicContent = "";
		listTopicImage = new ArrayList<String>();
		listTopicImageLoadSuccess = new ArrayList<Boolean>();
		strTopicCommentCount = "0";
		strPublishedDate = "";
		ordianl = 0;
		strCreatedDate = "";
		strReviedDate = "";
		strShowTime = "";
		nTotalView = 0;
		nNewestReview = 0;
		nPraiseCount = 0;
		isPraise = false;
		hasImage = false;
		strUserName = "";
		bRecommended = false;
		bHot = false;
		bHelp = false;
		bFresh = false;
		bOriginal = false;
		isITaoMode = false;
		is_follow = false;
		iTaoMark = 0;
		iTaoMarkIcon = "";
		// The null-JSON user constructor returns early, so this user keeps id "0" and name "" and
		// reports isEmpty() true.
		userModel = new TopicUserModel(null);
		link_title="";
		bIsUpToLevel = true;
		limitPublishRate = 0;
		strShareUrl = "";
		bDeleted = false;
		listContentKeyword = new ArrayList<String>();
        listTitleKeyword = new ArrayList<String>();
	}

	
	/**
	 * Repeats the default assignments before parsing so that a null json, or an exception at any
	 * key, still yields a fully initialised object.
	 */
	public TopicModel(Context con,JSONObject json)
	{
		strTopicId = "0";
		strBelongBlockId = "0";
		strBelongBlockName = "";
		strTopicTitle = "";
		strTopicIntroduce = "";
		bJinghua = false;
		bFav = false;
		bTop = false;
		strTopicContent = "";
		listTopicImage = new ArrayList<String>();
		listTopicImageLoadSuccess = new ArrayList<Boolean>();
		strTopicCommentCount = "0";
		strPublishedDate = "";
		ordianl = 0;
		strCreatedDate = "";
		strReviedDate = "";
		strShowTime = "";
		nTotalView = 0;
		nNewestReview = 0;
		nPraiseCount = 0;
		isPraise = false;
		hasImage = false;
		strUserName = "";
		bRecommended = false;
		bHot = false;
		bHelp = false;
		bFresh = false;
		bOriginal = false;
		isITaoMode = false;
		is_follow = false;
		iTaoMark = 0;
		iTaoMarkIcon = "";
		userModel = new TopicUserModel(null);
		link_title="";
		bIsUpToLevel = true;
		limitPublishRate = 0;
		strShareUrl = "";
		bDeleted = false;
		listContentKeyword = new ArrayList<String>();
        listTitleKeyword = new ArrayList<String>();
		if (null != json)
		{   
			try
			{
				// Integer id turned into text by concatenation, e.g. 42 becomes "42".
				strTopicId = "" + StringUtil.getJsonInt(json, "id");
				bJinghua = StringUtil.getJsonBoolean(json, "is_elite");
				bTop = StringUtil.getJsonBoolean(json, "is_ontop");
				bRecommended = StringUtil.getJsonBoolean(json, "is_recommended");
				bHot = StringUtil.getJsonBoolean(json, "is_hot");
				bFav = StringUtil.getJsonBoolean(json, "is_favorite");
				bFresh = StringUtil.getJsonBoolean(json, "is_new");
				bHelp = StringUtil.getJsonBoolean(json, "for_help");
				bOriginal=  StringUtil.getJsonBoolean(json, "is_original");
				
				// 从后台获取到的时间是UTC时间
				strReviedDate = StringUtil.getJsonString(json, "reviewed_date");
				strPublishedDate = StringUtil.getJsonString(json, "published_date");
				ordianl = StringUtil.getJsonInt(json, "ordianl");
				strCreatedDate = StringUtil.getJsonString(json, "created_date");
				
				// The display time is derived from the reviewed date, not the published date.
				strShowTime = CalendarUtil.convertUtcTime(strReviedDate);
				// 标题映射到strTopicTitle
				strTopicTitle = StringUtil.getJsonString(json, "title");
				// Must run while listTitleKeyword is still empty, because filterTitle appends to
				// it.
				strTopicTitle = filterTitle(strTopicTitle);
				// 内容映射到strTopicContent
				strTopicContent = StringUtil.getJsonString(json, "content");
				strTopicContent = filterContent(strTopicContent);
				// 评论数映射到strTopicCommentCount
				strTopicCommentCount = "" +  StringUtil.getJsonInt(json, "total_review");
				nTotalView = StringUtil.getJsonInt(json, "total_view");
				nNewestReview = StringUtil.getJsonInt(json, "total_newest_review");
				nPraiseCount = StringUtil.getJsonInt(json, "praise");
				
				JSONObject linkJsonObject =  StringUtil.getJsonObejct(json, "link");
				// Link fields change only when a "link" object is present; otherwise link_url
				// stays null and link_title stays "".
				if (null != linkJsonObject) {
					link_type = StringUtil.getJsonInt(linkJsonObject, "type");
					link_url = StringUtil.getJsonString(linkJsonObject, "url");
					link_title = StringUtil.getJsonString(linkJsonObject, "title");
				}

				isPraise = StringUtil.getJsonBoolean(json, "is_praise");
				nTagId = StringUtil.getJsonInt(json, "tag_id");
				strTagName = StringUtil.getJsonString(json, "tag_name");
				strShareUrl = StringUtil.getJsonString(json, "share_url");
				// 加载用户信息
				JSONObject tempJson = StringUtil.getJsonObejct(json, "publisher");
				// The default empty user is replaced only when a "publisher" object is present.
				if (null != tempJson)
				{
					userModel = new TopicUserModel(tempJson);
				}
				
				// Stored as text, then parsed back with Integer.valueOf for the board lookup
				// below. con is dereferenced there, so a null con throws and the outer catch skips
				// every later field.
				strBelongBlockId = ""+StringUtil.getJsonInt(json, "forum_id");
				privilege = StringUtil.getJsonInt(json, "privilege");
				
				// 优先使用本地的板块名字，为空时使用服务器提供的
					strBelongBlockName =  CircleController.getInstance(con.getApplicationContext()).getBlockName(Integer.valueOf(strBelongBlockId));
					if (TextUtils.isEmpty(strBelongBlockName)) {
						strBelongBlockName = StringUtil.getJsonString(json, "forum_name");
					}
            
				// 加载图片
				listTopicImage.clear();
				listTopicImageLoadSuccess.clear();
				
				// Each image URL gets a matching false load flag, so both lists keep the same
				// length.
				if (json.has("images")) 
				{
					JSONArray arrayImages = json.getJSONArray("images");
					int nLen = arrayImages.length();
					for (int i = 0; i < nLen; i++)
					{
						String strImage = arrayImages.getString(i);
						
						listTopicImage.add(strImage);
						listTopicImageLoadSuccess.add(false);
					}
				}
				
				hasImage = StringUtil.getJsonBoolean(json, "has_image");
				// hasImage ends true if the server sets it or at least one image was parsed, e.g.
				// has_image false with two images gives true.
				if (!hasImage) {
					hasImage = listTopicImage.size() > 0;
				}
				strUserName = StringUtil.getJsonString(json, "user_screen_name");
				//对昵称空串处理
				try {
					// The literal text "null" is treated as no name and becomes "".
					if (TextUtils.isEmpty(strUserName) || strUserName.equals("null")) {
						strUserName = "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				bIsUpToLevel = StringUtil.getJsonBooleanDefaultTure(json, "is_upto_level");
				limitPublishRate = StringUtil.getJsonInt(json, "limit_publish_rate");
				tips = StringUtil.getJsonString(json, "tips");
				iTaoContent = StringUtil.getJsonString(json, "aitao");
				isITaoMode = StringUtil.getJsonBoolean(json, "is_aitao");
				
				is_follow = StringUtil.getJsonBoolean(json, "is_follow");
				iTaoMark = StringUtil.getJsonInt(json, "style");
				iTaoMarkIcon = StringUtil.getJsonString(json, "style_icon");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns "" when the access throws, for example when avatarModel is null; otherwise it
	 * returns whatever the avatar holds, which may itself be null.
	 */
	public String getUserSmallImageUrl()
	{
		String strImageUrl = "";
		
		try
		{
			strImageUrl = userModel.avatarModel.small;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return strImageUrl;
	}
	
	public String getUserMediumImageUrl()
	{
		String strImageUrl = "";
		
		try
		{
			strImageUrl = userModel.avatarModel.medium;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return strImageUrl;
	}
	
	public String getUserLargeImageUrl()
	{
		String strImageUrl = "";
		
		try
		{
			strImageUrl = userModel.avatarModel.large;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return strImageUrl;
	}
	
	/**
	 * Parses strPublishedDate, while strShowTime is built from the reviewed date.
	 */
	public Calendar getCalendar()
	{
		Calendar calendar = CalendarUtil.convertStringToCalendar(strPublishedDate);
		
		return calendar;
	}

	/**
	 * True only for id "0": a default object, a cleared one, or one whose JSON id parsed as 0.
	 */
	public boolean isEmpty() 
	{
		return strTopicId.equals("0");
	}
	
	/**
	 * Resets only part of the state: bFav, bHelp, counts, board name, keyword lists and the avatar
	 * are left as they are. userModel.clear() resets only its id, name and expert icon.
	 */
	public void clear() 
	{
		bDeleted = false;
		strTopicId = "0";
		strBelongBlockId = "0";
		strTopicTitle = "";
		strTopicIntroduce = "";
		bJinghua = false;
		bTop = false;
		strTopicContent = "";
		listTopicImage.clear();
		listTopicImageLoadSuccess.clear();
		strTopicCommentCount = "0";
		strPublishedDate = "";
		strShowTime = "";
		userModel.clear();
		
		bRecommended = false;
		bHot = false;
		bFresh = false;
		
		bIsUpToLevel = true;
		limitPublishRate = 0;
	}
	
	/**
	 * Splits on "<em>"; in each piece the text before the first "</em>" is kept and recorded as a
	 * keyword, and index+5 skips the five characters of "</em>". Example: "a<em>b</em>c" splits to
	 * "a" and "b</em>c", giving "abc" and keyword "b". A piece with no "</em>" is copied
	 * unchanged.
	 */
	private String filterContent(String content)
	{
		StringBuilder sbResult = null;
		
		String strNewContent = content;
		
		try
		{
			sbResult = new StringBuilder();
			
			String[] subStrings = content.split("<em>");
			if (null != subStrings && subStrings.length > 0)
			{	
				int nLen = subStrings.length;
				for (int i = 0; i < nLen; i++)
				{
					String sub = subStrings[i];
					int length = sub.length();
					int index = sub.indexOf("</em>");
					
					if (index == -1)
					{
						sbResult.append(sub);
					}
					else
					{	
						
						String front = sub.substring(0, index);
						String end = sub.substring(index+5, length);
						sbResult.append(front).append(end);
						listContentKeyword.add(front);
					}
				}
			}
			
			strNewContent = sbResult.toString();
		}
		catch (Exception e)
		{
			// On failure, e.g. null content, the unfiltered input is returned.
			e.printStackTrace();
		} 
		
		return strNewContent;
	}
	
	/**
	 * Same algorithm as filterContent, recording keywords into listTitleKeyword instead.
	 */
	private String filterTitle(String title)
	{
		StringBuilder sbResult = null;
		
		String strNewContent = title;
		
		try
		{
			sbResult = new StringBuilder();
			
			String[] subStrings = title.split("<em>");
			if (null != subStrings && subStrings.length > 0)
			{	
				int nLen = subStrings.length;
				for (int i = 0; i < nLen; i++)
				{
					String sub = subStrings[i];
					int length = sub.length();
					int index = sub.indexOf("</em>");
					
					if (index == -1)
					{
						sbResult.append(sub);
					}
					else
					{	
						
						String front = sub.substring(0, index);
						String end = sub.substring(index+5, length);
						sbResult.append(front).append(end);
						listTitleKeyword.add(front);
					}
				}
			}
			
			strNewContent = sbResult.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		
		return strNewContent;
	}

}
