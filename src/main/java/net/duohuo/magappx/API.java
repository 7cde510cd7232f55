/*
 * Collects the server endpoint strings the app calls, grouped into nested classes by feature area,
 * along with event-name keys, article type codes and two helpers. Endpoints are built in three
 * ways: basePre plus a relative path; a SiteConfig domain or string resource read through Ioc when
 * the enclosing class is first used; or a fixed absolute address on another host. fixUrl turns a
 * site-relative path into an absolute one on basePre's host. getUserAgent assembles the
 * pipe-separated request identity. As a side effect it refreshes the static sign1Md5 and sign2Md5
 * fields, so readers of those fields depend on it having run.
 */
package net.duohuo.magappx;

import android.os.Build;
import android.text.TextUtils;

import com.umeng.ut.device.UTDevice;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.StrUtil;
import net.duohuo.magapp.R;

/**
 * Holds only static members, so callers read API.X or API.Group.X with no instance. Reading a
 * compile-time constant such as basePre does not initialize the class. Calling fixUrl or
 * getUserAgent, or touching METT, sign1Md5 or sign2Md5, does, and that first initialization runs
 * the Ioc lookup for METT. Each nested static class is initialized separately on its own first
 * use. So the lookups inside MemberMakeFriends, Chat, Common and SpecialColumn run only when one
 * of their non-constant fields is first read, not when API loads.
 */
public class API {
	//mag Magapp框架所有服务器API
	public static final String basePre = "https://app.portx.example/";
	/**
	 * Absolute address on a host separate from basePre and not final, so it can be reassigned at
	 * run time and fixUrl never touches it. It ends in a hash-route marker, so anything appended
	 * lands in the URL fragment, which browsers keep on the client instead of sending it in the
	 * request.
	 */
	public static String ai_url = "https://ai.assist.example/h5/#/";//ai的wap
	//UA签名的md5，由getUserAgent生成
	public static String sign1Md5;
	/**
	 * Like sign1Md5, this holds a digest of the already hashed seventh user-agent field
	 * (parts[6]), not the field itself. To compare it with the header text, that field must be
	 * passed through StrUtil.md5 once more.
	 */
	public static String sign2Md5;

	/**
	 * Snapshot of make_friends_domain taken when API is first initialized; later changes to the
	 * SiteConfig field are not seen here. The MemberMakeFriends fields concatenate the domain, but
	 * this one does not, so a null domain leaves METT null rather than turning into the text
	 * "null".
	 */
	public static String METT = Ioc.get(SiteConfig.class).make_friends_domain;
	/**
	 * A non-static inner class, yet its fields are reachable as API.Find.find_index with no API
	 * instance because they are static constants. Before Java 16 an inner class may declare no
	 * other kind of static member, so every field here must stay a constant expression built from
	 * basePre and literals.
	 */
	public class Find {

		public static final String find_index=basePre+"mag/find/v1/find/cityLifeList"; // 生活页商户分类
		/**
		 * find_act_list and find_act_all_list share one source comment but differ in the final
		 * path segment (the All suffix), so choose between them by path, not by the comment.
		 */
		public static final String find_act_list=basePre+"mag/activity/v1/activity/activityList"; // 本地生活出行列表
		public static final String find_act_all_list=basePre+"mag/activity/v1/activity/activityListAll"; // 本地生活出行列表
	}
	/**
	 * Article and channel endpoints. Every field is final and a constant expression, so reading
	 * one never triggers class initialization and the value is fixed when the caller is compiled.
	 */
	public static class Info{
		/**
		 * Same server path as Common.ad; the two fields are independent, so editing one does not
		 * move the other.
		 */
		public static final String PicSlidePlace=basePre+"mag/operative/v1/ad/listNotEndByPlace";//焦点轮播广告
		/**
		 * Same server path as Common.rolling; each is maintained separately, and a change to one
		 * leaves the other pointing at the old path.
		 */
		public static final String list=basePre+"mag/info/v3/info/infoListByCatId";//文章列表
		public static final String channelInfo=basePre+"mag/info/v2/channel/infoListByCatId";//首页及频道顶部栏目列表
		public static final String channelInfoList=basePre+"mag/info/v1/channel/infoListByCatId";//第二层栏目列表
		public static final String channelConfigById=basePre+"mag/info/v3/channel/channelConfigById";//栏目信息详情
		public static final String catInfo=basePre+"mag/info/v1/info/catInfo";//栏目详情
		public static final String infoShared=basePre+"mag/info/v1/info/infoShared";//文章分享信息
		public static final String catNearActivityPage=basePre+"mag/user/v1/User/catNearActivityPage";//附近动态
		public static final String infoFenLeiListByCatId=basePre+"mag/info/v1/infoFenLei/infoFenLeiListByCatId";//信息
		public static final String infoGoodsListByCatId=basePre+"mag/info/v1/infoShopGoods/infoGoodsListByCatId";//商品
		public static final String infoJobListByCatId=basePre+"mag/info/v1/infoJob/infoJobListByCatId";//招聘
		public static final String refreshJobUserResume=basePre+"/mag/index/v1/Index/refreshJobUserResume";//招聘刷新简历接口
		public static final String subjectInfoList=basePre+"mag/info/v1/Info/infoSubject";//文章专题信息列表
		public static final String cnmpDiy=basePre+"mag/config/v1/cnmpDiy/listData";//DIY页面数据
		public static final String getInfoStyleType = basePre+"mag/info/v2/info/getInfoStyleType";//文章列表顶部
		public static final String subjectLis=basePre+"mag/info/v1/info/subjectList";//专栏列表
		public static final String getJobIdentity=basePre+"mag/index/v1/Index/getJobIdentity";//获取招聘信地址
	}
	/**
	 * Circle content, topic and comment endpoints. Fields marked final are compile-time constants
	 * inlined into callers. The others, such as loadContentSubject or commentDetail, are ordinary
	 * mutable statics that any code may reassign at run time, and a reassignment is seen by every
	 * later reader in the process. Reading one of the mutable ones initializes Show; reading a
	 * final one does not.
	 */
	public static class Show{
		public static final String recommendTopic=basePre+"mag/circle/v1/Show/topicRecommend"; // 推荐话题
		public static final String topicAll=basePre+"mag/circle/v1/show/topicPage";//全部话题
		public static final String topicInfo=basePre+"mag/circle/v1/show/topicInfo";//话题详情
		public static final String topicInfoV2=basePre+"mag/circle/v1/Show/topicInfov2";//话题详情
		public static final String topicAnimateList=basePre+"mag/circle/v1/Show/pageTopicUserList";//话题卡片列表
		public static final String contentPic=basePre+"mag/circle/v1/show/contentPic";//圈子发帖图片初始化
		public static final String contentTopicHot=basePre+"mag/circle/v1/show/contentTopicHot";//热门话题帖子
		public static final String contentTopicNew=basePre+"mag/circle/v1/show/contentTopicNew";//最新话题帖子
		public static final String contentTopicNewv2=basePre+"mag/circle/v1/show/contentTopicNewv2";//最新话题帖子
		public static final String circleInfo=basePre + "mag/circle/v1/show/circleInfo"; // 圈子首页
		public static final String circleInfo2=basePre + "mag/circle/v2/show/circleInfoV2"; // 圈子首页
		public static final String contentView=basePre + "mag/circle/v1/show/showView"; // 帖子详情
		public static final String showViewv3=basePre + "mag/circle/v4/show/showView"; // 帖子详情v4
		public static String loadContentSubject = basePre + "mag/circle/v4/show/loadContentSubject";
		public static final String show_info = basePre + "mag/circle/v1/show/circleView";
		public static final String show_post = basePre + "mag/circle/v3/Show/contentAdd";
		public static final String deleteComment = basePre + "mag/circle/v1/Show/commentDelete"; // 删除评论
		public static final String contentUser=basePre+"mag/circle/v1/show/contentUser";

		public static final String contentNew = basePre + "mag/circle/v1/show/contentNew"; // 帖子详情下面的推荐
		public static final String contentNewv3 = basePre + "mag/circle/v1/show/contentNewv3"; // 帖子详情下面的推荐
		public static final String circleSearch=basePre+"mag/circle/v1/Show/topicSearch";//圈子搜索
		public static final String contentHot = basePre + "mag/circle/v1/show/contentHot";//热门推荐指定版块
		public static final String contentHot2 = basePre + "mag/circle/v1/show/contentHotv2";//热门推荐全部版块
		/**
		 * Same path as showMember further down; two names reach one server method, and each field
		 * must be kept in step by hand if the path changes.
		 */
		public static final String circleMember = basePre + "mag/circle/v1/show/circleUser";//查询圈成员列表
		public static final String commentList = basePre + "mag/circle/v1/show/showComment";//查询帖子的评论
		public static String commentDetail = basePre + "mag/circle/v2/show/showReplyList";//评论回复列表
		public static final String commentListv2 = basePre + "mag/circle/v2/show/showCommentv2";//查询帖子的评论v2
		public static String limitCommentHot = basePre + "mag/circle/v2/show/limitCommentHot"; //文章评论回复
		public static final String replyScoreDetail = basePre + "mag/circle/v2/show/replyScoreDetail"; //话题评论的评分
		public static String setDivinityComment = basePre + "mag/circle/v2/show/setDivinityComment"; //置顶评论修改为神评
		public static String cancelDivinityComment = basePre + "mag/circle/v2/show/cancelDivinityComment"; //取消大神论坛帖子的神评
		public static String setTop = basePre + "mag/pc/v1/pcComment/setTop";//设置评论置顶
		public static String cancelTop = basePre + "mag/pc/v1/pcComment/cancelTop";//取消评论置顶
		public static String videocancelTop = basePre + "mag/circle/v1/comment/cancelTop";//取消评论置顶 视频
		public static String videosetTop = basePre + "mag/circle/v1/comment/setTop";//设置评论置顶 视频
		public static final String contentFriend = basePre + "mag/circle/v2/show/contentFriend";
		public static final String addApplaud = basePre + "mag/circle/v1/show/contentAddApplaud";//给帖子点赞
		public static final String cancelApplaud = basePre + "mag/circle/v1/show/contentCancelApplaud";//取消对帖子的点赞
		public static final String allPraisePerson = basePre + "mag/circle/v1/show/applaudPage";
		public static final String applaudComment = basePre + "mag/circle/v1/show/applaudComment";//评论点赞
		public static final String applaudPage = basePre + "/mag/circle/v1/show/applaudPage";//点赞列表
		public static final String cancelApplaudComment = basePre + "mag/circle/v1/show/cancelApplaudComment";//取消评论点赞
		public static final String commentAdd = basePre+ "mag/circle/v2/show/contentAddComment";//评论帖子
		public static final String showMember=basePre+"mag/circle/v1/show/circleUser";//查询圈成员
		public static final String  auditComment = basePre + "mag/circle/v1/show/auditComment";//审核评论	
		public static final String auditContent = basePre + "mag/circle/v1/show/auditContent";//审核帖子
		public static String showTopicTaskList = basePre + "mag/circle/v1/showTopicTask/showTopicTaskList";
		public static String topicBaseAssist = basePre + "mag/circle/v1/showTopicTask/assistance"; //话题内的扶持:圈子/版块
		public static String contentTopicAssistanceHot = basePre + "mag/circle/v1/show/contentTopicAssistanceHot";//专题下获取帖子v2
		public static String goldAssistanceWap = basePre + "mag/circle/v1/showTopicTask/goldAssistanceView"; //话题冲榜

		public static String previewDetail = basePre + "mag/circle/v1/show/previewDetail"; //预览数据
		public static String recommendTopicPage = basePre + "mag/circle/v1/show/topicRecommendPage";
		public static String circleConfig = basePre + "mag/circle/v1/show/getCircleCatConfig";
		public static String circleTypeClass = basePre + "mag/circle/v2/Show/getCircleClass"; //获取圈子类型对应的板块分类
		public static String editTextContent = basePre + "/mag/circle/v1/show/editTextContent"; //快捷提问即发帖
		public static String editTextContentForSecondPost = basePre + "mag/circle/v2/show/editTextContent"; //二次提问即发帖
		public static String articlePublish = basePre + "mag/circle/v3/show/articlePublish"; //帖子一次编辑协作
		public static String editLongTextDetail = basePre + "mag/circle/v2/show/editLongTextDetail"; //帖子一次编辑协作
		public static String editContentSelect = basePre + "mag/circle/v1/circle/editContentSelect"; //超级编辑选中
		public static String articlePublishPreview = basePre + "mag/circle/v1/show/articlePublishPreview"; //文章预览
		public static String articlePublishGet = basePre + "mag/circle/v1/show/articlePublishGet"; //文章
		public static String editContent = basePre + "mag/circle/v1/show/editContent"; //文字高级编辑
		public static String showShared = basePre + "mag/circle/v2/show/showShared";
		public static String editContentDetail = basePre + "mag/circle/v1/show/editContentDetail";
		public static String search = basePre + "mag/circle/v1/show/topicContentSearch"; //圈子中搜索

		public static String allTopic = basePre + "mag/circle/v1/show/allTopic";
		public static String allTopicSearch = basePre + "mag/circle/v1/show/allTopicSearch";
		public static String showListVideo = basePre + "mag/circle/v2/show/listVideo";//视频列表
		public static String userTopic = basePre + "mag/circle/v1/show/userTopic";
		public static String myTopic = basePre + "mag/circle/v1/show/myTopic";
		public static String getContentPrivacy = basePre + "mag/circle/v1/show/getContentPrivacy"; //获取帖子权限
		public static String myAuditContent = basePre + "mag/user/v1/User/myAuditContent"; // 内容审核
		public static String myAuditedContent = basePre + "mag/user/v1/user/myAuditedContent"; // 内容审核记录
		public static String getForwardTurn = basePre + "/mag/circle/v2/show/getForwardTurn"; // 获取转发楼层
		public static String appContentTurnLink = basePre + "mag/circle/v1/showContentFeeds/appContentTurnLink"; // 动态内查看大图以及评论
		public static final String contentTextAdd=basePre+"mag/circle/v3/show/contentTextAddV2";//论坛发帖
		public static String buyContent = basePre + "mag/circle/v1/show/buyContent"; // 购买下拉的内容
		public static String buyAttach = basePre + "mag/circle/v1/show/buyAttach"; // 购买附件
		public static String getVideoList = basePre + "/mag/livevideo/v2/video/getVideoList"; // 首页视频
		public static String goodsSearch = basePre+"mag/index/v2/MagShop/goodsSearch"; // 商品关键字搜索
		public static String businessSearch = basePre+"mag/index/v2/MagShop/businessSearch"; // 商家关键字搜索

		public static String videoHbShareConfig =  basePre + "mag/livevideo/v2/video/hbShareConfig";
		public static String hbShareConfig = basePre + "mag/info/v1/info/hbShareConfig";

		/**
		 * These nine XiguaShop fields sit in Show but address a separate shop controller. They are
		 * mutable, so they can be repointed at run time without affecting the MagShop fields
		 * below.
		 */
		public static String xiguagetCollectionGoods = basePre + "mag/index/v1/XiguaShop/getCollectionGoods"; // 商品收藏列表
		public static String xiguagetCollectionBusiness = basePre + "mag/index/v1/XiguaShop/getCollectionBusiness"; // 商家收藏列表
		public static String xiguagetMyPublishGoods = basePre + "mag/index/v1/XiguaShop/getMyPublishGoods"; // 我发布的商品
		public static String xiguagetNearbyGoods = basePre + "mag/index/v1/XiguaShop/getNearbyGoods"; // 附近商品
		public static String xiguagetBuyGoods = basePre + "mag/index/v1/XiguaShop/getBuyGoods"; // 购买商品
		public static String xiguagetBuyBusiness = basePre + "mag/index/v1/XiguaShop/getBuyBusiness"; // 购买商家
		public static String xiguagetRecommendGoods = basePre + "mag/index/v1/XiguaShop/getRecommendGoods"; // 精品好店商品
		public static String xiguagetNearbyBusiness = basePre + "mag/index/v1/XiguaShop/getNearbyBusiness"; // 附近商家
		public static String xiguagetRecommendBusiness = basePre + "mag/index/v1/XiguaShop/getRecommendBusiness"; // 精品商家
		public static final String contentVideo = basePre + "mag/circle/v2/show/contentVideo"; // 获取所有的视频帖子
		public static final String showDel = basePre + "mag/circle/v1/Show/showDel"; // 动态下删除帖子
		public static final String circleAttention = basePre + "mag/circle/v1/show/circleAttention"; // 圈子关注
		public static final String cancelAttention = basePre + "mag/circle/v1/show/circleCancleAttention"; // 取消圈子关注
		public static final String contentTopicApplaud = basePre+ "mag/circle/v1/Show/contentTopicApplaud";//送花
		public static String attachDownload = basePre + "mag/circle/v1/show/attachDownload";//下载处理
		/**
		 * Same method names as xiguagetRecommendGoods and xiguagetRecommendBusiness, but on the
		 * MagShop controller, so the two pairs are distinct endpoints that may return different
		 * data.
		 */
		public static String getRecommendGoods = basePre+"mag/index/v1/MagShop/getRecommendGoods"; // 精品好店商品
		public static String getRecommendBusiness = basePre+"mag/index/v1/MagShop/getRecommendBusiness"; // 精品商家
		public static String batchCreateRole = basePre + "/mag/user/v1/dictRole/batchCreateRole"; // 批量建立会话或者触发器
		/**
		 * Already carries a query parameter, so callers adding more must join with an ampersand,
		 * not a question mark. Its path sits outside the mag prefix used by its neighbours.
		 */
		public static String pcPosterArticle = basePre + "posterArticle/scanQrcode?mag_hide_more=1"; //pc帖子海报链接
		public static String getVestList = basePre + "mag/user/v1/publicVest/getVestList"; //马甲用户
		public static String getVestUserList = basePre + "mag/user/v1/AdminUser/getVestUserList"; //选择自己马甲用户
		/**
		 * The dictRole fields, together with batchCreateRole above, address one controller and
		 * differ only in the final path segment; all of them are mutable statics.
		 */
		public static String dictRoleownRoleList = basePre + "/mag/user/v1/dictRole/ownRoleList"; // AI
		public static String dictRolegroupList = basePre + "/mag/user/v1/dictRole/groupList"; // AI
		public static String dictRoleeditRole = basePre + "/mag/user/v1/dictRole/editRole"; // AI
		public static String dictRolecreateRole = basePre + "/mag/user/v1/dictRole/createRole"; // AI
		public static String dictRoleremoveRole = basePre + "/mag/user/v1/dictRole/removeRole"; // AI
		public static String dictRoleboxList = basePre + "/mag/user/v1/dictRole/boxList"; // AI
		public static String dictRoleroleList = basePre + "/mag/user/v1/dictRole/roleList"; // AI
		public static String dictRoleAvatarList = basePre + "/mag/user/v1/dictRole/avatarList"; // AI 头像
		public static String showContentAssistanceList = basePre + "mag/circle/v1/showTopicTask/showContentAssistanceList"; // AI 一炮而红分页
		public static final String contentForwardList = basePre + "/mag/circle/v1/show/contentForwardList"; // 转发记录列表
	}
	/**
	 * Relative and absolute addresses side by side: xygCircleHome follows basePre, while
	 * xygNearByStore does not.
	 */
	public static class XinYueGou {
		public static String xygCircleHome = basePre + "mag/xyg/v1/xyg/xygCircleHome"; // 心悦购圈子首页
		/**
		 * Fixed absolute address on another host, so changing basePre does not affect it; it names
		 * a script file rather than a controller route like the basePre paths.
		 */
		public static String xygNearByStore = "https://shop.store.example/application/mallApi/majia/nearByStore.php"; // 心悦购附近门店
	}
	/**
	 * Every field here concatenates make_friends_domain, read through Ioc when this class is first
	 * used. The paths are appended with no separator, so the domain needs its own trailing slash.
	 * If the field is null at that moment, each string begins with the text "null", because Java
	 * string concatenation renders null that way. The values stay fixed from then on, even if the
	 * SiteConfig field changes later.
	 */
	public static class MemberMakeFriends { // 会员 交友 模块
		public static String cardList = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/cardList";//可用服务列表
		public static String queryConditions = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/queryConditions";//获取筛选选项
		public static String makeFriendInfo = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/makeFriendInfo";
		public static String savePrivacySet = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/savePrivacySet";
		public static String saveMakeFriendInfo = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/saveMakeFriendInfo";
		public static String listLikeMe = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/listLikeMe";
		public static String listMyLike = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/listMyLike";
		public static String listMatching = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/listMatching";
		public static String toEncounterOperation = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/toEncounterOperation";
		public static String cancelLike = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/cancelLike";
		public static String cancelMatching = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/cancelMatching";
		public static String makeFriendsStyleList = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/makeFriendsStyleList"; // 首页推荐
		/**
		 * Final but not a compile-time constant, because its value comes from a run-time lookup.
		 * javac does not inline it, and reading it initializes MemberMakeFriends just like reading
		 * the mutable fields around it.
		 */
		public static final String makeFriendsHomepage = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/makeFriendsHomepage"; // 首页
		public static String makeFriendList = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/makeFriendsList"; // 交友列表
		public static String latelyOnline = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/listLatelyOnline"; // 最近在线列表
		/**
		 * Lives under the pay path of the same domain, unlike the meet paths around it, so a
		 * change to one path family does not carry over to this field.
		 */
		public static String meetPay = Ioc.get(SiteConfig.class).make_friends_domain + "api/pay/v1/payForSee"; // 购买服务
		public static String remindUserPerfectInfo = Ioc.get(SiteConfig.class).make_friends_domain + "api/meet/v1/remindUserPerfectInfo"; //消息通知
	}

	/**
	 * Relative to basePre rather than the make-friends domain, so SiteConfig has no effect on
	 * these five fields and reading them runs no Ioc lookup.
	 */
	public static class MakeFriends { // 单身交友 模块
		public static String makeFriendsIndex = basePre + "mag/addon/v1/friend/index"; // 单身交友首屏加载
		public static String makeFriendsList = basePre + "mag/addon/v1/friend/getMatchingFriends"; // 单身交友列表
		public static String makeFriendsPayHiPair = basePre + "mag/addon/v1/friend/payHiPair"; // 单身交友点击打招呼
		public static String makeFriendsSaveLike = basePre + "mag/addon/v1/friend/saveLike"; // 单身交友关注
		public static String makeFriendsHiUser = basePre + "mag/addon/v1/friend/getHiUser"; // 单身交友查询打招呼用户数组
	}

	/**
	 * Forum endpoints under basePre; only forumConfig, threadMultiple and threadTopList are
	 * mutable, and the rest are compile-time constants.
	 */
	public static class Forum {
		public static String forumConfig=basePre+"mag/circle/v2/forum/getCircleCatConfig";//板块信息
		public static final String replyAdd=basePre+ "mag/circle/v1/Forum/replyAdd";//回复评论

		public static final String threadShared=basePre+"mag/circle/v1/forum/threadShared";//帖子分享
		public static final String forumMember=basePre+"mag/circle/v1/forum/forumFansList";//查询圈成员
		public static final String contentAddApplaud=basePre+"mag/circle/v1/Forum/contentAddApplaud";//感谢
		public static final String contentCancelApplaud=basePre+"mag/circle/v1/Forum/contentCancelApplaud";//取消感谢
		public static final String getUploadToken = basePre + "core/attachment/attachment/getUploadToken";//获取七牛上传token
		public static final String forumClassified=basePre+"mag/circle/v1/forum/forumClassified";//版块分类
		public static final String thread_list=basePre+"mag/circle/v2/forum/forumView";//帖子列表
		public static final String thread_form_detail = basePre+"mag/circle/v1/forum/forumDetail";//帖子详情
		public static final String threadAddColumnInfo=basePre+"mag/circle/v1/forum/threadAddColumnInfoV2";//专栏详情
		public static String threadMultiple=basePre+"mag/circle/v2/forum/forumViewV2";//多版块帖子列表
		public static String threadTopList=basePre+"mag/circle/v2/forum/forumViewTopList";//置顶帖子列表
		public static final String thread_post=basePre+"mag/circle/v1/Forum/threadAdd";//论坛发帖
		public static final String listSortByFid=basePre+"mag/circle/v1/Forum/listSortByFid";//全部版主
		public static final String thread_post_v2=basePre+"mag/circle/v1/forum/threadAddV2";//论坛发帖
		public static final String editContent = basePre + "mag/circle/v1/forum/editContent"; //多媒体高级编辑
		public static final String editThreadDetail = basePre + "mag/circle/v1/forum/editThreadDetail";
	}

	/**
	 * Mixes three kinds of value: mutable and constant paths under basePre, and five final fields
	 * built on a host named after the app_code resource. Those five are computed when Chat is
	 * first initialized, with one Ioc.getApplicationContext().getString call each. The application
	 * context must therefore be available before any non-constant Chat field is read.
	 */
	public static class Chat{
		public static String chatHelloConfig = basePre + "/mag/chatprops/v1/chatProps/chatHelloConfig";
		public static String chatSendConfig = basePre + "/mag/chatprops/v1/chatProps/chatSendConfig";
		public static String buyChatProps=basePre+"/mag/addon/v1/shop/buyChatProps"; //购买聊天道具道具

		public static String getUserAliImConversationList=basePre+"mag/user/v1/userNotify/getUserAliImConversationList";//msg g

		public static final String userOwnGroup=basePre+ "mag/easemob/ChatGroups/userOwnGroup";//获取我自己创建的群聊列表
		public static final String oldassistant=basePre+"mag/operative/v1/assistant/pullOldAssistantMsg";//聚合消息获取
		public static final String assistant=basePre+"mag/operative/v1/assistant/pullAssistantMsg";//聚合消息获取
		public static String assistantDetailInfo=basePre+"mag/operative/v1/assistant/assistantDetail";//加载聚合活动消息
		public static String communityHistory=basePre+"mag/operative/v1/assistant/listHistoryAssistantMsg";//加载聚合社区消息
		public static String applyChatGroup=basePre+ "mag/easemob/ChatGroups/userApply";//申请加入群聊
		public static String removeGroupsUser=basePre+ "mag/easemob/ChatGroups/removeGroupsUser";//移除群组成员
		public static final String updateGroupsAuditStatus=basePre + "mag/easemob/ChatGroups/updateGroupsAuditStatus";//查询当前操作用户是否有审核权限接口,主要用于群聊申请加入时判断后台审核状态，高级群聊有效
		public static String removeChatGroup=basePre+ "mag/easemob/ChatGroups/removeChatGroup";//移除群功能接口
		public static String quitGroups=basePre+ "mag/easemob/ChatGroups/quitGroups";//用户退出群聊接口
		public static String dismissGroups=basePre+ "mag/easemob/ChatGroups/dismissGroups";//解散群聊接口
		public static final String addGroupsManager=basePre+ "mag/easemob/ChatGroups/addGroupsManager";//增加群组管理员
		public static final String removeGroupsManager=basePre+ "mag/easemob/ChatGroups/removeGroupsManager";//移除群组管理员
		public static final String userSearch=basePre+ "mag/user/v1/User/userSearch";//搜索用户
		public static final String nearByList=basePre+ "mag/user/v1/UserNotify/userNearbyList";//获取附近的人列表
		public static final String nearByDynamic=basePre+ "mag/user/v1/User/userNearActivityPage";//附近的动态列表

		public static String checkCreateGroup = basePre+ "mag/easemob/ChatGroups/checkInfo";//创建群聊前校验
		public static String createGroup = basePre+ "mag/easemob/ChatGroups/createChatGroup";//创建 生成群
		public static String editOrCreateChatGroup = basePre+ "mag/easemob/ChatGroups/editOrCreateChatGroup";//修改或创建群聊
		public static final String groupAvatar=basePre+ "mag/easemob/ChatGroups/getChatGroupPic";//获取群头像
		public static String getGroupAudit = basePre+ "mag/easemob/ChatGroups/getChatGroupAudit";//群聊审核状态
		public static String getChatGroupInfo = basePre+ "mag/easemob/v2/ChatGroups/chatGroupInfo"; //获取群聊信息
		public static String noDisturb = basePre+ "mag/easemob/chatGroups/noDisturb";//对单人消息免打扰
		public static String noDisturbGroup = basePre+ "mag/easemob/chatGroups/noDisturbGroup";//群聊免打扰
		public static final String groupListV2=basePre+ "mag/easemob/ChatGroups/listJoinedChatGroupsv2";//列出群组列表
		public static String chatRoomList = basePre+ "mag/easemob/ChatGroups/chatRoomSearch";//群聊搜索
		public static final String groupContent= basePre+ "mag/easemob/ChatGroups/getChatGroupAnnouncement";//获取群聊公告

		public static final String groupMembers= basePre+ "mag/easemob/ChatGroups/pageChatGroupUserv2";//群组中用户列表
		public static final String applyAgree= basePre+ "mag/user/v1/UserRelation/applyAgree";//同意好友申请
		public static final String agreedApplyJoinMember = basePre + "mag/easemob/ChatGroups/agreedApplyJoinMember";//同意入群申请
		public static final String deleteApplyJoinMember = basePre + "mag/easemob/ChatGroups/deleteApplyJoinMember";//删除入群申请
		public static final String pageApplyJoinMember = basePre + "mag/easemob/ChatGroups/pageApplyJoinMember";//入群申请列表
		public static final String blackAdd = basePre + "mag/user/v1/User/blackAdd";//加入黑名单
		public static final String blackAlls = basePre + "mag/user/v1/User/blacks";//黑名单列表
		public static final String blackDelete = basePre + "mag/user/v1/User/blackDelete";//移出黑名单
		public static String checkUserApply = basePre + "mag/easemob/v2/ChatGroups/checkUserApply";//群聊申请
		public static String customMenu = basePre + "mag/operative/v1/assistant/assistantMenu";//聚合消息菜单
		public static final String delFriendApply = basePre + "mag/user/v1/UserRelation/delFriendApply";//删除好友申请
		public static final String exitLocation = basePre + "mag/user/v1/UserNotify/clearLocation";//清除位置
		public static final String fansList = basePre + "mag/user/v1/UserNotify/myFansList";//我的粉丝
		public static final String followList = basePre + "mag/user/v1/UserNotify/MyFollowsList";//我的关注
		public static final String getGroupsManagerInfo = basePre + "mag/easemob/ChatGroups/getGroupsManagerInfo";//群管理员信息
		public static final String groupAnnouncementSend = basePre + "mag/easemob/ChatGroups/publicAnnouncement";//发布群公告
		public static final String groupBlackAdd = basePre + "mag/easemob/ChatGroups/addBlocksUser";//群黑名单添加
		public static final String groupBlackList = basePre + "mag/easemob/ChatGroups/listChatGroupBlocksUserv2";//群黑名单列表
		public static final String groupBlackRemove = basePre + "mag/easemob/ChatGroups/deleteBlocksUser";//群黑名单移除
		public static final String groupDetail = basePre + "mag/easemob/ChatGroups/getChatGroupInfo";//群聊详情
		public static final String groupList = basePre + "mag/easemob/ChatGroups/listJoinedChatGroups";//已加入的群聊
		public static final String letterDelete = basePre + "mag/user/v1/UserNotify/userMessageDelUser";//删除私信
		public static final String letterMessage = basePre + "mag/user/v1/UserNotify/userMessageList";//私信列表
		public static final String listFriend = basePre + "mag/user/v1/UserRelation/listFriendApply";//好友申请列表
		public static final String loadUsers = basePre + "mag/user/v1/User/LoadUsers";//批量加载用户
		public static final String messageIndex = basePre + "mag/user/v3/UserNotify/userNotifyIndex";//消息首页
		public static final String myFriend = basePre + "mag/user/v1/UserRelation/listMyFriend";//我的好友
		public static final String notifyList = basePre + "mag/user/v3/UserNotify/notifyList";//通知列表
		public static final String remindList = basePre + "mag/user/v1/UserNotify/remindList";//提醒列表
		public static final String searchIndex = basePre + "mag/user/v1/UserNotify/searchIndex";//消息搜索
		public static final String sendMessage = basePre + "mag/user/v1/UserNotify/userMessageSendMsg";//发送私信
		public static final String serviceChat = basePre + "mag/user/v1/UserNotify/cmsServiceChat";//客服聊天
		public static final String serviceChatPage = basePre + "mag/user/v1/UserNotify/cmsServiceChatPage";//客服聊天记录
		public static final String syncChatInfor = basePre + "mag/easemob/ChatGroups/updateUserInfo";//同步聊天用户信息
		public static final String userFansList = basePre + "mag/user/v3/user/userFansList";//用户粉丝列表
		public static final String userFollowList = basePre + "mag/user/v3/user/userFollowList";//用户关注列表
		public static final String userListActiveStatus = basePre + "mag/user/v1/user/userListActiveStatus";//获用户活跃程度判断
		public static final String userMsgList = basePre + "mag/user/v1/UserNotify/userMessageGroupList";//私信会话列表
		public static final String visitor = basePre + "mag/user/v1/User/listUserVisitor";//访客列表
		/**
		 * The host label is the app_code resource, the same value getUserAgent puts in its fourth
		 * field. A build with a different app_code therefore sends these five chat calls to a
		 * different host.
		 */
		public static final String sendMsg = "https://" + Ioc.getApplicationContext().getString(R.string.app_code) + ".chat.im-cloud.example/msg/sendMsg";
		public static final String unReadMsg = "https://" + Ioc.getApplicationContext().getString(R.string.app_code) + ".chat.im-cloud.example/msg/unReadMsg";
		public static final String groupMsgCount = "https://" + Ioc.getApplicationContext().getString(R.string.app_code) + ".chat.im-cloud.example/msg/groupMsgCount";
		public static final String groupMsg = "https://" + Ioc.getApplicationContext().getString(R.string.app_code) + ".chat.im-cloud.example/msg/groupMsg";
		public static final String msgHistory = "https://" + Ioc.getApplicationContext().getString(R.string.app_code) + ".chat.im-cloud.example/msg/msgHistory";
		public static String historyNotifyList = basePre + "mag/user/v3/userNotify/oldNotifyList";//历史通知
		public static String deleteNotify = basePre + "mag/user/v1/userNotify/delUserNotify";//删除通知
		public static String deleteAllNotify = basePre + "mag/user/v1/userNotify/delAllUserNotify";//删除全部通知
		public static String getChatKeyWords = basePre + "mag/index/v2/index/getChatKeyWords";//聊天关键词
		public static String chatRecod = basePre + "/mag/user/v3/userNotify/pullMagPersonalChatRecode";//私聊记录
		public static String mineEmotionPackagePage = basePre + "/mag/user/v1/userEmotionPackage/mineEmotionPackagePage";//我的表情包
		public static String addEmotionPackage = basePre + "/mag/user/v1/userEmotionPackage/addEmotionPackage";//添加表情包
		public static String updateEmotionPackage = basePre + "/mag/user/v1/userEmotionPackage/updateEmotionPackage";//更新表情包
		public static String reportChatTimes = basePre + "/mag/user/v1/User/reportChatTimes";//打招呼
		public static String userActiveStatus = basePre + "mag/user/v1/user/userActiveStatus";//用户活跃状态
		public static String myChatProps = basePre + "/mag/user/v1/user/myChatProps";//我的聊天道具
		public static String reportChatSendTimes = basePre + "/mag/user/v1/user/reportChatSendTimes";//发送消息
		public static String checkChatTimesReport = basePre + "/mag/user/v1/user/checkChatTimesReport";//判断用户是否能打招呼或者发送消息
	}
	/**
	 * Punch-card endpoints; every field is a final constant on the same PunchCard controller, so
	 * reading them never initializes Clock.
	 */
	public static class Clock {
		public static final String contentAdd=basePre+"mag/circle/v1/PunchCard/contentAdd";
		public static final String habitRank=basePre+"mag/circle/v1/PunchCard/habitAllRank";//在习惯打卡排行
		public static final String clockIncancelapplaudComment=basePre+ "mag/circle/v1/PunchCard/cancelApplaudComment";//取消点赞评论
		public static final String clockInapplaudComment=basePre+ "mag/circle/v1/PunchCard/applaudComment";//点赞评论
		public static final String clockInAddApplaud=basePre+ "mag/circle/v1/PunchCard/contentAddApplaud";//打卡内容点赞
		public static final String clockInAddComment=basePre+ "mag/circle/v1/PunchCard/contentAddComment";//评论
		public static final String getTaskLists=basePre+ "mag/circle/v1/PunchCard/getTaskList";//获取打卡任务列表
		public static final String clockIncommentDel=basePre+"mag/circle/v1/PunchCard/commentDelete";//打卡内容下删除自己归属的评论
		public static final String clockInshowComment=basePre+"mag/circle/v1/PunchCard/showComment";//查询帖子的评论
		public static final String contentDel=basePre+"mag/circle/v1/PunchCard/contentDel";//活动打卡删除
		public static final String clockIncontentList=basePre+ "mag/circle/v1/PunchCard/contentView";//打卡内容列表
		public static final String clockIncontentHot=basePre+ "mag/circle/v1/PunchCard/contentHot";//打卡内容列表
		public static final String clockIncontentNew=basePre+ "mag/circle/v1/PunchCard/contentNew";//打卡内容列表
		public static final String taskRank=basePre+ "mag/circle/v1/PunchCard/taskRank";//任务排行/默认打卡金币排行
		public static final String clockInCancelApplaud=basePre+ "mag/circle/v1/PunchCard/contentCancelApplaud";//取消打卡内容点赞
		public static final String clockRing=basePre+ "mag/circle/v1/PunchCard/circleInfo";//打卡圈子首页
		public static final String punchCard=basePre+ "mag/circle/v1/PunchCard/addPunchCardRecord";//打卡成功

	}

	/**
	 * Account, profile and relationship endpoints. Several constants end with an open query
	 * parameter (fastLogin, fastLoginState, score, getpiccode, piccode, aboutusergroup) or carry a
	 * preset one (replyList). That fixes how callers must append values: straight after the equals
	 * sign, or after an ampersand.
	 */
	public static class User{
		public static String listAccount = basePre + "mag/user/v1/User/listAccount";//账号列表
		public static String addChildrenAccount = basePre + "mag/user/v1/User/addChildAccount";//账号增加
		public static String childAccountLogin = basePre + "mag/user/v1/User/childAccountLogin";//增加子账号登陆
		public static String delAccount = basePre + "mag/user/v1/User/delAccount";//账号删除
		public static String toTopAccount = basePre + "mag/user/v1/User/toTopAccount";//账号置顶
		public static final String repairChatAndResToken = basePre + "mag/user/v1/User/repairChatAndResToken";//账号登陆im
		public static final String login= basePre + "mag/user/v1/user/login";//登陆
		public static final String register= basePre + "mag/user/v3/user/register";//注册
		public static final String registerV4= basePre + "mag/user/v4/user/register";//注册
		public static final String phone_login= basePre + "mag/user/v1/user/phoneLogin";//手机登录
		/**
		 * Ends with an empty device= parameter, so the caller appends the device identifier
		 * directly. Nothing here encodes it, so any character that needs escaping in a query must
		 * be handled by the caller.
		 */
		public static final String fastLogin= basePre + "plugin/user/user/deviceLogin?device=";//一键登录
		/**
		 * Same empty device= tail as fastLogin, so it takes the same kind of identifier appended
		 * in the same way.
		 */
		public static final String fastLoginState= basePre + "plugin/user/user/checkDeviceStatus?device=";//一键登录状态
		public static final String phone_login_code= basePre + "mag/user/v1/user/phoneLoginCode";//手机验证码登录
		public static final String changePswdMailCode= basePre + "mag/user/v1/User/changePswdMailCode";//邮箱验证码修改密码
		public static final String changePasswordMail= basePre + "mag/user/v1/User/changePasswordMail";//邮箱找回密码
		public static final String changePasswordPhoneCode= basePre + "mag/user/v1/User/changePswdPhoneCode";//手机验证码找回密码
		public static final String mailCodeLogin= basePre + "mag/user/v1/User/mailCodeLogin";//邮箱验证码登录
		public static final String sendMailLoginCode= basePre + "mag/user/v1/User/sendMailLoginCode";//发送邮箱登录验证码
		public static final String bindPhoneCode= basePre + "mag/user/v1/User/bindPhoneCode";//绑定手机验证码
		public static final String bindMailCode= basePre + "mag/user/v1/User/bindMailCode";//绑定邮箱验证码
		public static final String registerMail= basePre + "mag/user/v1/User/registerMail";//邮箱注册
		public static final String registerPhoneCode= basePre + "mag/user/v1/user/registerPhoneCode";//手机注册验证码
		public static final String registerPhoneCodeValidate= basePre + "mag/user/v1/user/registerPhoneCodeValidate";//手机注册验证码校验
		public static final String qqLogin= basePre + "mag/user/v1/user/qqLogin";//qq登录
		public static final String wxLogin= basePre + "mag/user/v1/user/wxLogin";//微信登陆
		public static final String changUserHead= basePre + "mag/user/v1/user/changUserHead";//修改头像
		public static final String changeUserBackPic= basePre + "mag/user/v1/User/changeHeadpic";//修改背景图
		public static final String userDetailInfo = basePre + "mag/user/v4/user/myInfo";//获取用户信息
		public static final String loginOut = basePre + "mag/user/v1/User/logout";//退出登录
		public static final String bindPhone = basePre + "mag/user/v1/User/bindPhone";//绑定手机
		public static final String bindPhone2= basePre + "mag/user/v2/user/bindPhone";//绑定手机
		public static final String bindMail = basePre + "mag/user/v1/User/bindMail";//绑定邮箱
		public static final String checkPhoneCode = basePre + "mag/user/v1/user/checkPhoneCode";//修改后验证手机验证码
		public static final String userCardList = basePre + "mag/user/v1/Card/getUserCardList";//名片列表
		public static final String receiveCard = basePre + "mag/user/v1/Card/receiveCard";//接受名片
		public static final String checkUserName = basePre + "mag/user/v2/User/checkUserName";//检查用户名是否注册
		public static final String checkPassword = basePre + "mag/user/v2/User/checkPassword";//检查密码
		public static final String fansAdd = basePre + "mag/user/v1/UserRelation/fansAdd";//添加关注
		public static final String fansRemove = basePre + "mag/user/v1/UserRelation/removeRelation";//取消关注
		public static final String checkInviteCode = basePre + "mag/index/v2/index/checkInviteCode";//检验邀请码
		public static final String userCollect = basePre + "mag/user/v1/User/userCollectList";//收藏列表
		public static final String userActivityPage = basePre + "mag/user/v2/User/userActivityPage";//用户动态
		public static String userReportView = basePre + "mag/user/v1/user/userReportView";//用户举报信息
		public static final String userProfileList = basePre + "mag/user/v2/User/userProfileListV2";//获取个人资料
		public static final String userProfileListv3 = basePre + "mag/user/v4/User/userProfileList";//获取个人资料v4
		public static final String userProfileUpdate = basePre + "mag/user/v4/User/userProfileUpdate";//更新个人资料v4
		public static final String getTagsByMyHome = basePre + "mag/user/v1/user/getTagsByMyHome";//资料标签
		public static final String userTagDetailsPage = basePre + "mag/user/v1/user/userTagDetailsPage";//资料标签详情
		public static final String saveTagsByMyHome = basePre + "mag/user/v1/user/saveTagsByMyHome";//保存资料标签
		public static final String userPhotoAlbumPage = basePre + "mag/user/v2/User/userPhotoAlbumPage";//个人相册图片列表
		public static final String bindWx = basePre + "mag/user/v1/user/bindWx";//绑定微信
		public static final String bindQQ = basePre + "mag/user/v1/user/bindQQ";//绑定QQ
		public static String getCountryCode = basePre + "mag/user/v1/CountryCode/getCountryCode";//获取国家编码
		public static final String getAllInfo = basePre + "mag/user/v1/User/getUserInfo";//获取个人信息

		public static final String userDigestActivity = basePre + "mag/user/v2/User/userDigestActivity";//统计个人信息
		public static final String userTopRecord = basePre + "mag/user/v2/User/userTopRecord";//加精话题
		public static final String cancelUserTopRecord = basePre + "mag/user/v2/User/cancelUserTopRecord";//取消加精
		public static final String checkChat = basePre + "mag/user/v1/User/checkChat";//检测聊天权限
		public static final String agreement = basePre + "mag/user/v1/user/userAgreement";//注册用户协议地址
		/**
		 * Ends with user_id=, so the id is appended as the last thing on the string; for an id of
		 * 42 the caller passes score + "42".
		 */
		public static final String score = basePre + "mag/user/v1/user/scoreview?user_id=";  // 用户积分详情
		public static final String verifyPic = basePre + "mag/user/v1/User/verifyPicSecurityCode";//图片验证码
		public static final String interestInPeopleList = basePre + "mag/user/v1/user/interestInPeopleList";//感兴趣的人
		public static final String userDynamic = basePre + "mag/user/v1/User/userActivityPage";//用户动态
		public static final String userListByClass = basePre + "mag/user/v1/User/getUserListByClass";//获取用户分类
		public static final String cooperation=basePre+"mag/user/v1/user/business";//商务合作
		public static final String about=basePre+"mag/user/v1/user/about";//关于我们
		public static String yszctc=basePre+"mag/user/v1/user/yszctc";//隐私政策弹窗
		/**
		 * getpiccode and piccode both end in time=, leaving the caller to append a value for time;
		 * they differ in the .html suffix on the path, so they are separate routes.
		 */
		public static final String getpiccode = basePre + "captcha.html?time=";//获取图片验证码
		public static final String piccode = basePre + "captcha?time=";//图片验证码
		public static final String loginByQQConnectJump=basePre+"mag/user/v1/user/loginByQQConnectJump";//qq登陆第一步
		public static final String loginByQQConnectCheck=basePre+"mag/user/v1/user/loginByQQConnectCheck";//qq登陆第二步
		public static final String tpisl=basePre+"/mag/user/v1/user/tpisl";//第三方登录按钮
		public static final String setApplyChat=basePre+"mag/user/v1/user/privacyChatSetting";//接受聊天
		public static final String applyFriend=basePre+"mag/user/v1/UserRelation/applyFriend";//申请好友
		/**
		 * User.setOrder and Collection.setOrder share a field name but address different paths, so
		 * references must be qualified with the enclosing class.
		 */
		public static String setOrder =basePre+"mag/user/v1/usernameChange/setOrder";

		/**
		 * Points at a page in the mobile web bundle through a hash route, so the route and
		 * anything after it travel in the URL fragment.
		 */
		public static String wechat_guide = basePre + "mobile/#/pages/user/wechat-guide"; //个人设置中vx
		public static String viewUserWechat = basePre + "/mag/user/v1/userWechat/viewUserWechat"; //聊天记录查看微信
		public static String unlockUserWechat = basePre + "/mag/user/v1/userWechat/unlockUserWechat"; //微信解锁
		/**
		 * Ends with themecolor=, so the caller appends a colour value. A '#' inside that value
		 * would start a URL fragment and cut off the parameter, so it must be percent-encoded
		 * first.
		 */
		public static String aboutusergroup = basePre + "mag/user/v1/user/aboutusergroup?themecolor=";
		public static String userFuncManageList = basePre + "mag/user/v3/user/userFuncManageList"; // 用户功能管理列表
		public static String dayReadFinish = basePre + "mag/user/v2/user/dayReadFinish"; // 用户点击完成我的目标
		public static String memberCard = basePre + "mag/user/v1/user/memberCard"; // 会员卡的使用说明
		public static String fastUmengLogin= basePre + "mag/user/v1/user/quickLogin";//quickLogin一键登录
		public static final String vipCardPage= basePre + "mag/user/v1/Card/vipCardPage";//member会员卡
		public static final String merchantCardRecord= basePre + "mag/user/v1/Card/merchantCardList";//商家会员卡
		public static final String couponPage= basePre + "mag/user/v1/Card/couponPage";//coupon优惠券
		public static final String vipUsedCardPage= basePre + "mag/user/v1/card/vipUsedCardPage";//member会员卡已使用
		public static final String couponUsedPage= basePre + "mag/user/v1/card/couponUsedPage";//coupon优惠券已使用
		public static final String sendCard= basePre + "mag/user/v1/Card/cardGiveSend";//接赠
		public static final String cardView= basePre + "mag/user/v1/card/receiveCardView";//会员卡详情
		public static final String userContentList= basePre + "mag/user/v1/user/userContentList";//用户评论列表
		/**
		 * Carries type=1 already, so extra query parameters go after an ampersand. Asking for
		 * another type means building a new string rather than appending a second type parameter.
		 */
		public static final String replyList= basePre + "mag/user/v1/User/userReplyList?type=1";//用户回复列表
		public static final String changePassword= basePre + "mag/user/v5/user/changePassword";//个人中心修改密码
		public static final String newRegisterAndLastActive =basePre + "mag/user/v1/User/newRegisterAndLastActive";//用户最新注册和活跃用户列表
		public static final String notifySettingGet= basePre + "mag/user/v2/userNotify/notifySettingGet";//通知设置
		public static final String notifySettingUpdate= basePre + "mag/user/v2/userNotify/notifySettingUpdate";//通知设置更新
		public static final String levelDetail= basePre + "mag/user/v1/user/level";//等级
		public static String getUserInfoV3 = basePre + "mag/user/v3/user/getUserInfo";//获取用户信息
		public static String makeFriendArea = basePre + "/mag/index/v1/index/makeFriendArea";
		public static String userFeedsPage = basePre + "mag/user/v3/user/userFeedsPage";
		public static String userForumOrShowPage = basePre + "mag/user/v2/user/userForumOrShowPage";
		public static String privacyFindSet = basePre+"/mag/user/v1/user/privacyFindSet";
		public static String getUsePrivacy = basePre+"mag/user/v3/user/getUsePrivacy";
		public static String userPrivacySet = basePre+"mag/user/v3/user/userPrivacySet";
		public static String getNavigationUserScore = basePre+"/mag/user/v1/user/getNavigationUserScore";
		public static String userRemarkList = basePre+"mag/user/v1/user/userRemarkList";//备注名列表
		public static String saveUserRemarkName = basePre+"mag/user/v1/user/saveUserRemarkName";//设置备注名
		public static String addUserToBlack = basePre+"mag/user/v1/user/blackAdd";//加入黑名单

		public static String setHomeVisible = basePre+"mag/user/v1/user/homePageSetting";//个人主页设置
		public static final String registerConfig= basePre + "mag/index/v1/index/registerConfig";
		public static String privacy = basePre+"mag/user/v1/user/privacy";//获取设置权限
		public static String activityRoleSetting = basePre + "mag/user/v1/User/activityRoleSetting";
		public static final String allCertAndClass = basePre + "mag/user/v1/User/getAllCertAndClass";//全部认证及分类
		public static String applyWithdraw = basePre + "mag/user/v1/userWithdraw/applyWithdraw";//申请提现
		public static String recallWithdraw = basePre + "mag/user/v1/userWithdraw/recallWithdraw";//撤回提现
		public static final String businessClassify = basePre + "/mag/user/v1/merchant/businessClassify";//商家分类
		public static final String businessDynamic = basePre + "/mag/user/v1/merchant/businessDynamic";//商家动态
		public static final String businessHomeFenLeiDynamic = basePre + "mag/user/v1/merchant/businessHomeFenLeiDynamic";
		public static final String businessHomeNew = basePre + "/mag/user/v1/merchant/businessHomeNew";//商家主页
		public static final String businessHomeShopGood = basePre + "mag/user/v1/merchant/businessHomeShopGood";
		public static final String businessPage = basePre + "mag/user/v1/merchant/businessPage";//商家列表
		public static final String changeCurrentCert = basePre + "mag/user/v1/user/changeCurrentCert";//切换当前认证
		public static final String friendActivityPage = basePre + "mag/user/v1/user/friendActivityPage";//好友动态
		public static String getUsernamePaySetting = basePre + "mag/user/v1/user/getUsernamePaySetting";
		/**
		 * Same path as Show.getVestUserList; both are mutable and independent, so reassigning one
		 * leaves the other unchanged.
		 */
		public static String getVestUserList = basePre + "mag/user/v1/AdminUser/getVestUserList";//选择自己马甲用户
		public static final String getVideoPage = basePre + "mag/user/v2/user/getVideoPage";//用户视频列表
		public static final String joinCircle = basePre + "mag/user/v1/user/userCircle";//加入的圈子
		public static final String joinTopic = basePre + "mag/user/v1/user/userShowTopic";//参与的话题
		public static final String myCenter = basePre + "mag/user/v1/user/myCenter";//个人中心
		public static final String myCert = basePre + "mag/user/v1/User/myCert";//我的认证
		public static final String myHome = basePre + "mag/user/v5/user/userHome";//个人主页
		public static final String picl = basePre + "mag/user/v1/user/picl";
		public static String removeSpecialRelation = basePre + "/mag/user/v1/userRelation/removeSpecialRelation";//移除特别关注
		public static String specialRelationAdd = basePre + "/mag/user/v1/userRelation/specialRelationAdd";//添加特别关注
		public static String unbindQQ = basePre + "/mag/user/v1/user/unbindQQ";//解绑QQ
		public static String unbindWx = basePre + "/mag/user/v1/user/unbindWx";//解绑微信
		public static final String updateUser = basePre + "mag/user/v4/User/updateUser";//更新用户信息
		public static String userCardInfo = basePre + "mag/user/v1/user/userCardInfo";//用户名片信息
		public static String userHeadPendant = basePre + "/mag/addon/v1/pendant/userHeadPendant";//头像挂件
		public static String usernameChange = basePre + "mag/user/v1/usernameChange/usernameChange";//修改用户名
	}

	/**
	 * Shared endpoints for configuration, uploads, payments and red packets. Reading search or
	 * geocoder initializes this class and reads the skymapkey resource, so the application context
	 * must be ready first; the constant fields do not trigger that.
	 */
	public static class Common {
		public static final String getIndexWeather = basePre+"mag/index/v1/Index/getIndexWeather";//天气接
		/**
		 * Template with two %s slots filled in order: the search keyword, then the point
		 * coordinates. The postStr value is single-quoted JSON-like text that is not
		 * percent-encoded here, so a keyword containing a quote or ampersand changes its structure
		 * unless the caller escapes it. The access key from the skymapkey resource is appended at
		 * the end.
		 */
		public static final String search = "https://api.tianditu.gov.cn/v2/search?postStr={'keyWord':'%s','level':12,'queryRadius':5000,'pointLonlat':'%s','queryType':3,'start':0,'count':30}&type=query&tk="+Ioc.getApplicationContext().getString(R.string.skymapkey);   //天地图检索接口
		/**
		 * One %s slot inside the braces: the caller supplies the leading key/value text of the
		 * postStr object, and the template adds a fixed version entry after it; for example,
		 * filling it with 'a':1 yields {'a':1,'ver':1}.
		 */
		public static final String geocoder = "https://api.tianditu.gov.cn/geocoder?postStr={%s,'ver':1}&type=geocode&tk="+Ioc.getApplicationContext().getString(R.string.skymapkey);   //天地图地理编码接口
		/**
		 * Same server path as Info.list; the two are separate fields with no link between them.
		 */
		public static final String rolling = basePre+"mag/info/v3/info/infoListByCatId";//滚动条
		public static final String config = basePre+"mag/index/v2/index/config";//获取主题样式
		public static final String tools = basePre + "mag/config/v1/Tools/toolsAllGet";//发现页，获取全部分类下的小工具
		public static final String defaulttools = basePre + "mag/config/v1/Tools/toolsDefaultGetFour";//获取默认的发现功能块
		/**
		 * The oss_ and qiniu_ fields mirror each other: each group has one token endpoint and four
		 * save endpoints, for picture, audio, attachment and video, so a change to one upload path
		 * usually has a counterpart in the other group.
		 */
		public static final String oss_token = basePre + "core/attachment/Attachment/getOssStsInfo";//获取oss上传token
		public static final String oss_save = basePre+"core/attachment/attachment/uploadOssPicNew";//oss保存图片
		public static final String oss_audio_save =  basePre+"core/attachment/attachment/uploadOssAudioNew";//oss保存语音留言
		public static final String oss_attachment_save=basePre+"core/attachment/attachment/uploadOssAttach";//oss保存其他文件
		public static final String oss_video_save=basePre+"core/attachment/Attachment/uploadOssVideoNew";//oss保存视频
		public static final String qiniu_token = basePre + "core/attachment/attachment/getQiNiuToken";//获取七牛上传token
		public static final String qiniu_save = basePre+"core/attachment/attachment/uploadQiNiuPicNew";//七牛保存图片
		public static final String qiniu_audio_save =  basePre+"core/attachment/attachment/uploadQiNiuAudioNew";//七牛保存语音留言
		public static final String qiniu_attachment_save=basePre+"core/attachment/attachment/uploadQiNiuAttach";//七牛保存其他文件
		public static final String qiniu_video_save=basePre+"core/attachment/Attachment/uploadQiNiuVideoNew";//七牛保存视频
		public static final String validatePhone = basePre + "core/pay/pay/validatePhoneCode";//验证手机验证码
		public static final String getPhoneCode = basePre + "core/pay/pay/getPhoneCode";//获取手机验证码
		public static final String token = basePre+"mag/cloud/cloud/getUnionToken";//获取联合token
		public static final String report = basePre + "mag/user/v1/User/userReport";//举报
		public static final String collect = basePre + "mag/user/v1/User/userCollectAdd";//收藏
		public static final String cancleCollect = basePre + "mag/user/v1/User/cancelCollect";//取消收藏
		public static final String checkcollect = basePre + "mag/user/v1/User/isCollect";//判断收藏
		public static final String getUserRedPacketCover=basePre+"mag/redpacketcover/v1/cover/getUserRedPacketCover";//是否开启红包封面
		public static final String defaultWebUrl=basePre+"mag/index/v1/index/defaultWap";//默认网页地址
		public static final String getCoverByCode=basePre+"mag/redpacketcover/v1/cover/getCoverByCode";//根据编码获取红包封面
		public static final String discernCodeWord=basePre+"mag/operative/v1/CodeWord/discernCodeWord";//过滤评论敏感词
		public static final String getCodeWord = basePre+"mag/operative/v1/CodeWord/getCodeWord";//评论敏感词
		/**
		 * getCJCloudAdIds and getCloudAdIds both carry type=2 already, so further parameters must
		 * be joined with an ampersand.
		 */
		public static final String getCJCloudAdIds = basePre+"mag/index/v1/cloudAd/getChuangJianAdIds?type=2";//创见视频广告
		public static final String getCloudAdIds = basePre+"mag/open/cloudAd/getCloudAdIds?type=2";//e站视频广告
		public static final String videoChuangjianCheck = basePre+"mag/index/v1/cloudAd/videoChuangjianCheck";
		public static final String getUserAsset = basePre+"mag/user/v1/userAsset/getUserAsset";//用户值的积分
		public static final String getUserActInfo = basePre+"mag/user/v2/User/getUserActInfo";//用户活动信息
		public static final String grabRedPacket = basePre+ "mag/circle/v1/redPacketShare/grabRedPacket";//抢红包
		public static String showForumRedPacket = basePre + "mag/circle/v1/redPacketShare/sendRedPacket";//推注册发红包
		public static String openRedPacket = basePre + "mag/circle/v1/redPacketShare/receiveRedPacket";
		public static String checkPay = basePre + "mag/circle/v1/redPacketShare/checkPaySuccess";//帖子红包支付校验
		public static final String videoDownloadInfo = basePre + "mag/circle/v1/circle/loadVideoDownloadInfo";
		public static final String infoAiComment = basePre + "mag/info/v3/info/loadRecommendShortComment";
		public static final String showAiComment = basePre + "mag/circle/v4/show/loadRecommendShortComment";
		public static final String videoAiComment = basePre + "mag/livevideo/v2/video/loadRecommendShortComment";
		public static final String giftAllAvailableList=basePre+"mag/operative/v1/Gift/giftAllAvailableList";//礼物列表
		public static final String userGivingGift=basePre+"mag/operative/v1/Gift/userGivingGift";//购买礼物
		public static final String checkOrderPaySuccess=basePre+"core/pay/pay/checkOrderPaySuccess";//查询支付结果
		public static final String orderCreate=basePre+"core/pay/pay/payOrder";//创建订单
		public static final String orderPay=basePre+"core/pay/pay/walletPay";//钱包支付
		public static final String puKouuserSync=basePre+"mag/open/v2/puKou/userSync";//同步用户信息
		public static final String receiveRedPacket=basePre+"mag/operative/v1/redPacket/receiveRedPacket";//领红包
		public static final String redPacketPage=basePre+"mag/operative/v1/redPacket/redpacket";//红包广场
		public static final String readPackSend=basePre+"mag/operative/v2/redPacket/sendRedPacket";//发红包
		public static String checkPaySuccess=basePre+"mag/operative/v2/RedPacket/checkPaySuccess";//发红包微信支付接口
		public static final String signpopupIndex=basePre+"mag/sign/v1/sign/popupIndex";//签到弹窗
		public static final String getTopWeather = basePre+"/mag/index/v2/index/getTopWeather";//天气接口
		public static final String governmenttoken=basePre+"mag/open/government/getToken";//同步token
		public static final String getShareInfo=basePre+"/mag/index/v2/index/getShareInfo";//获取分享信息
		public static final String replyreceiveRedPacket=basePre+"/mag/replyreward/v1/replyRedpacket/receiveRedPacket";//评论抢红包

		public static final String replySendRedPacket=basePre+"mag/replyreward/v1/replyRedpacket/sendRedPacket";//评论发红包

		/**
		 * Points at a page inside the mobile web bundle addressed through a hash route, so the
		 * route and any parameters after it live in the fragment, not the request path.
		 */
		public static final String stripePayUrl = basePre+"public/mobile/dist/#/pages/pay/stripe";// stripe支付页

		public static String getLccload= basePre+"mag/config/v1/layoutConfig/getLccload";// 获取首页顺序及更多按钮
		public static final String successCallBack= basePre+"mag/user/v1/share/successCallBack";// 推发帖返回统计接口
		public static String shareCallBack = basePre + "mag/circle/v1/show/showShareCallback";
		public static final String ruiCken=basePre+"mag/index/v1/index/ruiCken";//瑞信点
		public static final String ad = basePre + "mag/operative/v1/ad/listNotEndByPlace";//广告
		public static final String checkForUpdate = basePre + "mag/index/v1/index/checkForUpdate";//检测升级
		public static String page = basePre + "mag/index/v2/index/pages";//页面配置
		public static final String wapManage = basePre + "/mag/circle/v1/adminCircle/wapManage";//圈子管理页
	}

	/**
	 * Resolves a site-relative path against basePre's host. Null or empty input gives ""; input
	 * not starting with "/" comes back unchanged, whether it is a full address or a bare relative
	 * path. A leading "/" is prefixed with basePre minus its trailing slash. For example, "/mag/x"
	 * becomes basePre's host followed by "/mag/x", while "mag/x" is returned as "mag/x". A
	 * protocol-relative "//cdn/x" also starts with "/", so it gets the host prepended too.
	 */
	public static String fixUrl(String url){
		// TextUtils.isEmpty covers both null and "", so every return path yields a non-null
		// string.
		if(TextUtils.isEmpty(url)){
			return "";
		}
		// Only a leading slash triggers rewriting; the scheme is not inspected, so a path without
		// a slash is passed through as is.
		if(!url.startsWith("/")){
			return url;
		}else{
			// Index 25 is the length of basePre without its final slash. This relies on basePre
			// having at least 25 characters, otherwise substring throws
			// StringIndexOutOfBoundsException. It also relies on character 25 being that slash,
			// otherwise part of the host would be cut off or a stray character kept.
			return basePre.substring(0,25)+url;
		}
	}

	// 拼接请求UA：应用标识|版本|系统|app_code|设备id|签名1|签名2[|附加信息]
	public static String getUserAgent(String extra){
		// Seven slots always, and an eighth only when extra is non-empty and not the literal text
		// "null". For example, extra "scene=1" gives 8 parts, while null, "" or "null" give 7.
		String[] parts = new String[!TextUtils.isEmpty(extra) && !extra.equals("null") ? 8 : 7];
		parts[0] = "MAGAPPX";
		// Version field: the build_version resource followed by a fixed suffix, so only the
		// resource value varies between builds.
		parts[1] = Ioc.getApplicationContext().getString(R.string.build_version) + "-6.6.1-123";
		// Describes the device from android.os.Build: the word Android, then OS release, brand and
		// model, joined by spaces. None of these is escaped, so a model name containing '|' could
		// not be told apart from a field separator in the joined result.
		parts[2] = "Android " + Build.VERSION.RELEASE + " " + Build.BRAND + " " + Build.MODEL;
		// The app_code resource, reused as the first input to both signatures below and as the
		// host label of the Chat message endpoints.
		parts[3] = Ioc.getApplicationContext().getString(R.string.app_code);
		// Device identifier from the Umeng UTDevice library for this application context; it is
		// the per-device input to both signatures.
		parts[4] = UTDevice.getUtdid(Ioc.getApplicationContext());
		// First signature: app_code, the word magapp, the device id and the app_sign_secret
		// resource, concatenated with no separators and passed through StrUtil.md5. parts[3] and
		// parts[4] must be filled before this line, which is why the array is populated in index
		// order.
		parts[5] = StrUtil.md5(parts[3] + "magapp" + parts[4] + Ioc.getApplicationContext().getString(R.string.app_sign_secret));
		// Second signature: the same inputs as parts[5], except that a fixed literal takes the
		// place of the resource, so it does not change between builds that differ only in that
		// resource.
		parts[6] = StrUtil.md5(parts[3] + "magapp" + parts[4] + "YOUR_UA_SIGN_SALT");
		// Must test the same condition as the array-size expression above. If the two drifted
		// apart, this would either write past a 7-slot array and throw
		// ArrayIndexOutOfBoundsException, or leave slot 7 null in an 8-slot one.
		if(!TextUtils.isEmpty(extra) && !extra.equals("null")){
			parts[7] = extra;
		}
		// Joined in array order with a vertical bar, so the position of each field is fixed by the
		// indexes above; inserting a field shifts every later one.
		String userAgent = StrUtil.join(parts, "|");
		// Side effect: every call overwrites the static sign1Md5 and sign2Md5 with hashes of the two
		// signatures. Whatever reads those fields sees the values from the most recent call, and
		// they stay null until the first call.
		sign1Md5 = StrUtil.md5(parts[5]);
		sign2Md5 = StrUtil.md5(parts[6]);
		// Only the two digests are kept in static fields, not the returned text. Calling again
		// with a different extra gives a new string, but the digests come out the same for the
		// same device and resources, because they depend on parts[5] and parts[6] only.
		return userAgent;
	}

	/**
	 * String keys, not endpoints. In places the field name and the stored text differ (signOut
	 * holds sign_out, ciccleTree holds circle_tree_change), so code that compares against a
	 * literal must use the stored text, not the field name.
	 */
	public static class Event{
		public static final String isInterceptBack ="isInterceptBack"; //是否拦截返回事件
		public static final String paySuccess ="paySuccess"; //支付成功
		public static final String showInfo = "showInfo";//圈子列表刷新事件
		public final static String recordOk = "recordOk";//语音回调事件
		public final static String redraw = "redraw";//重画事件
		/**
		 * loactionsIndex, loactionsRank and loaction are three distinct location-related values,
		 * not aliases of one another.
		 */
		public final static String loactionsIndex = "loactionsIndex";//经纬度
		public final static String remark_name_change = "remark_name_change";//备注更新
		public final static String clickAll = "clickAll";//点击赞
		public final static String dissolveGroup = "dissolveGroup";//解散群聊
		public final static String removeGroup = "removeGroup";//移除群聊
		public final static String updateGroup = "updateGroup";//更新群聊
		public final static String agreeOrdelApply = "agreeOrdelApply";//同意或删除申请
		public final static String loactionsRank = "loactionsRank";//经纬度
		public final static String loaction = "loaction";//经纬度
		public final static String pauseMusic = "pauseMusic";//音乐
		public final static String playMusic = "playMusic";//音乐
		public static final String isMediaPlayer = "isMediaPlayer";//播放是否在
		/**
		 * The stored text is lower-case select_tag_count, unlike the upper-case field name.
		 */
		public static final String SELECT_TAG_COUNT = "select_tag_count";//选中标签数量
		public static final String switchAccountNumber = "switchAccountNumber";//切换账号

		public static final String index_page_change = "index_page_change";//首页切换
		public static final String find_page_change = "index_page_change";//发现页切换
		public static final String index_fragment_change = "index_fragment_change";//首页切换
		public static final String chat_msg_come = "chat_msg_come";//聊天信息
		public static final String chat_login_sucess = "chat_login_sucess";//登陆成功
		public static final String chat_account_Conflict = "chat_account_Conflict";//账号冲突
		public static final String getUserInfo = "getUserInfo";//获取个人信息
		public static final String finish = "finish";//结束
		public static final String show_post = "show_post";//判断是否有昵称，头像，两个都没有跳转到设置
		public static final String changeUserHead = "changeUserHead";//修改头像
		public static final String loginOut = "loginOut";//退出登录
		public static final String addAccount = "addAccount";//添加账号
		public static final String switchAcccount = "switchAcccount";//切换账号
		public static final String businessManagerChange ="businessManagerChange";//多账号集合商家切换;
		/**
		 * Stores apply_add_group, with underscores, although the field name is camel case.
		 */
		public static final String applyAddGroup ="apply_add_group";//申请加群
		public static final String send_card_success ="send_card_success";//发好友成功接受名片
		public static final String post_state_change = "post_state_change";
		public static final String signOut = "sign_out";
		public static final String user_tools_change = "user_tools_change";
		public static final String FACH_ORDER_CHANGE = "FACH_ORDER_CHANGE";//chat列表变化
		public static final String FACH_Add_CHANGE = "FACH_Add_CHANGE";//chat列表变化
		public static final String circle_join_change ="circle_join_change";
		public static final String FINDPEOPLE_FILTER = "FINDPEOPLE_FILTER";
		public static final String MEET_FILTER = "meet_filter";
		public static final String loginSuccess = "loginSuccess";// 登录成功
		public static final String change_sign = "change_sign";// 改签名
		public static final String change_pwd = "change_pwd";// 改密码
		public static final String add_group_manager = "add_group_manager";// 添加管理员
		public static final String send_card_success_close = "send_card_success_close";
		public static final String refresh_msg_count = "refresh_msg_count";// 刷新消息数
		public static final String circle_look_pic = "circle_look_pic";
		public static String deleteNotify = "deleteNotify";
		public static final String shareChat = "shareChat";
		public static final String FINDPEOPLE_nearby_fragment_style_type_change = "FINDPEOPLE_nearby_fragment_style_type_change";
		public static final String OUT_PAYMENT_CIRCLE = "OUT_PAYMENT_CIRCLE";
		public static final String JOIN_PAYMENT_CIRCLE = "JOIN_PAYMENT_CIRCLE";
		public static final String switch_tab = "switch_tab";

		public static final String nearPost = "near_post";
		// 发红包成功之后刷新红包封面
		public static final String RED_PACK_COVER_REFRESh = "red_pack_cover_refresh";

		public static final String FullScreen = "FullScreen";//全屏通知
		public static final String unFullScreen = "unFullScreen";//不是全屏通知

		public static final String update_vote = "update_vote";// 发送投票
		public static final String threadPost = "threadPost";// 发帖
		public static final String announcementSend = "announcementSend";// 群公告
		public static final String protect_eye_mode_change = "protect_eye_mode_change";// 护眼模式
		/**
		 * Service start and close keys. CLOSEFloatViewService holds closefloatviewservice, while
		 * CLOSEAudioService holds audioservice and CLOSE_VoicePlayback_Service holds
		 * voiceplaybackservice, with no close prefix, so the field name does not predict the text.
		 */
		public static final String STARTFLOATVIEWSERVICE = "startfloatviewservice";
		public static final String CLOSEFloatViewService = "closefloatviewservice";
		public static final String STARTAUDIOSERVICE = "startaudioservice";
		public static final String CLOSEAudioService = "audioservice";

		public static final String CLOSE_VoicePlayback_Service = "voiceplaybackservice";
		public static final String refresh_dynamic_userhome = "refresh_dynamic_userhome";// 刷新个人主页动态
		public static final String pic_captcha_success = "pic_captcha_success";// 图片验证码
		public static final String ADD_TO_FEEDS_CONTENT = "ADD_TO_FEEDS_CONTENT";// 精选内容
		public static final String SEND_GIFT = "SEND_GIFT";// 礼物打赏
		/**
		 * The stored text is circle_tree_change; the field name is spelled differently.
		 */
		public static final String ciccleTree = "circle_tree_change";// 圈子树变化

		public static final String setting_font = "setting_font";
		public static final String login_main_index = "login_main_index";//加载我的页面重新加载
		public static final String updateUI = "updateUI";// 后台接口加载完毕更新ui
		public static final String commentReward ="commentReward";
		public static final String payVerify = "payVerify"; //支付校验
		public static final String common_web_destory = "common_web_destory"; //web销毁
		public static final String notification_next = "notification_next";//按下按钮清空
		public static final String XIGUAN_CHANG_CITY = "XIGUAN_CHANG_CITY";//西关城市
		public static final String comment_delete = "comment_delete";//评论删除
		public static final String clockInContentDetail = "clockInContentDetail";//评论and打卡内容详情删除
		public static final String clockInSuccess = "clockInSuccess";//打卡成功通知
		public static final String clockInRemind = "clockInRemind";//打卡删除通知
		public static final String collect = "collect";//收藏
		public static final String youzanLoginSuccess = "youzanLoginSuccess";//有赞登录成功
	}

	/**
	 * Built from pay_column_domain, read through Ioc when this class is first used, with the same
	 * snapshot and null-concatenation behaviour as MemberMakeFriends. recharge is the one
	 * exception: it hangs off basePre instead.
	 */
	public static class SpecialColumn {
		public static String getColumnInfo = Ioc.get(SiteConfig.class).pay_column_domain+"api/v2/column/getColumnInfo"; //专栏详情
		public static String pageContent = Ioc.get(SiteConfig.class).pay_column_domain+"api/content/v1/pageContent"; //购买专栏的文章
		public static String buyColumn = Ioc.get(SiteConfig.class).pay_column_domain+"api/column/v1/buyColumn"; //余额支付专栏接口
		public static String buyContent = Ioc.get(SiteConfig.class).pay_column_domain+"api/content/v1/buyContent"; //余额支付专栏内容
		public static String recharge = basePre + "mag/user/v1/virtualCurrency/budgetRecharge";  //充值
		public static String pageBuyColumn = Ioc.get(SiteConfig.class).pay_column_domain+"api/column/v1/pageBuyColumn";  //我的课堂列表
		public static String pageBuyContent = Ioc.get(SiteConfig.class).pay_column_domain+"api/content/v1/pageBuyContent";  //购买専栏
		public static String contentView=Ioc.get(SiteConfig.class).pay_column_domain+"api/content/v2/contentView";//查询帖子
		public static String replyList=Ioc.get(SiteConfig.class).pay_column_domain+"api/v1/comment/replyList";//查看评论回复
		public static String commentList=Ioc.get(SiteConfig.class).pay_column_domain+"api/v1/comment/commentList"; //查询帖子的评论
		public static String applaud=Ioc.get(SiteConfig.class).pay_column_domain+"api/v1/applaud/applaud";//评论点赞
		public static String cancelApplaud=Ioc.get(SiteConfig.class).pay_column_domain+"api/v1/applaud/cancelApplaud"; //取消评论点赞
		public static String commentReply=Ioc.get(SiteConfig.class).pay_column_domain+"api/v1/comment/commentReply";//回复评论
		public static String commentDelete=Ioc.get(SiteConfig.class).pay_column_domain+"api/v1/comment/commentDelete";//用户删除评论或回复
		public static String redeemUrl=Ioc.get(SiteConfig.class).pay_column_domain+"api/redeem/redeemUrl";//是否开启兑换码
		public static String categoryColumn=Ioc.get(SiteConfig.class).pay_column_domain+"api/column/v1/listPage";//分类别专栏页
		public static String videoContentView=Ioc.get(SiteConfig.class).pay_column_domain+"api/content/v2/videoContentView";
	}

	public static class Circle{
		// 圈子板块
		public static final String contentUser="https://frame-x.example/mag/circle/v1/show/contentUser";
		public static final String contentRecommend=basePre+"mag/circle/v2/show/contentRecommend";//发现
		public static final String contentNew = basePre+"mag/circle/v2/show/contentNew";//圈子首页
		public static final String circleNormalList=basePre+"mag/circle/v1/circle/circleList";//圈子列表
		public static final String circleNewList=basePre+"mag/circle/v1/circle/circleNewList";//最新圈子
		public static final String circleHotList=basePre+"mag/circle/v1/circle/circleHotList";//热门圈子
		public static final String newCardActivityPage = basePre + "mag/circle/v1/circle/newCardActivityPage";// /圈子动态(新社区)
		public static final String myFollowUserList = basePre + "mag/user/v5/user/myFollowUserList";// /圈子动态(新社区)我的关注
		public static final String localCircle = basePre+"mag/circle/v2/show/localCircle";//本地圈子列表
		public static final String circleClassifyList=basePre+"mag/circle/v1/circle/circleClassifyList";//分类圈子列表
		public static final String circleSearch = basePre+"mag/circle/v1/circle/circleSearch";//圈子搜索
		/**
		 * Same path as circleNewList, so the two names select one server method.
		 */
		public static final String searchCircle = basePre+"mag/circle/v1/circle/circleNewList";//搜索圈子
		public static final String searchCircleInfo = basePre+"mag/circle/v1/Circle/seekCircle";
		public static final String addVote = basePre + "mag/circle/v1/show/addVote";//添加投票
		public static final String getVoteOptionUser = basePre + "mag/circle/v1/show/getOptionUser";//获取投票详情
		public static final String attentionForTopic = basePre + "mag/circle/v1/show/attentionForTopic";//关注话题
		public static final String cancelAttentionForTopic = basePre + "mag/circle/v1/show/cancelAttentionForTopic";//取消关注话题
		public static final String circleRecommend = basePre+"mag/circle/v1/circle/circleRecommend";//推荐关注
		public static final String userCircleList=basePre+"mag/circle/v1/circle/userCircleList";//我加入的圈子列表
		public static final String picSet = basePre + "mag/circle/v1/circle/picSet";//圈子添加图片集
		public static final String index = basePre + "mag/circle/v1/circle/CircleIndex";//圈子首页
		public static final String circleGroup=basePre+"mag/circle/v1/circle/circleGroup";
		public static final String circleTree=basePre+"mag/circle/v1/Circle/circleTree";
		public static final String circleTreeGroup=basePre+"mag/circle/v2/circle/circleGroup";//圈子分组 树状
		public static final String circleTreeListGroup=basePre+"mag/circle/v2/circle/circleListByGroup";//根据条件获取圈子列表 接口
		public static String allCircle = basePre+"mag/circle/v1/circle/allCircleList";//获取所有分组下的圈子
		public static final String toTopMyCircle = basePre+"mag/circle/v1/circle/toTopMyCircle";//圈子置顶
		public static final String pageAllContent = basePre+"mag/circle/v1/circle/pageAllContent";//发布
		public static final String groupJoinedList = basePre+"mag/circle/v1/circle/myCircleList";//首页加入的圈子列表
		public static final String showContentFeeds = basePre+"mag/circle/v1/showContentFeeds/page";//动态列表
		public static final String feedscatList = basePre+"mag/circle/v1/showContentFeeds/catList";//圈子分类图标
		public static final String getCityList = basePre+"/mag/index/v1/XiguaShop/getCityList";//城市列表
		public static final String uploadPicNew  = basePre+"core/attachment/attachment/uploadPicNew";//图片上传
		public static final String uploadVoice = basePre+"core/attachment/attachment/uploadVoice";//语音上传
		/**
		 * Absolute Google Places text-search address outside basePre; no parameters are attached
		 * here, so the caller supplies the whole query string.
		 */
		public static final String searchPositionForGoogle = "https://maps.googleapis.com/maps/api/place/textsearch/json";//谷歌地图关键字
		/**
		 * Google Places nearby-search address; like the field above, it carries no parameters and
		 * ignores basePre.
		 */
		public static final String searchForGoogle = "https://maps.googleapis.com/maps/api/place/nearbysearch/json";//谷歌地图签到
		public static final String userCommentPrivacy = basePre+"mag/circle/v1/show/userCommentPrivacy";//判断是否有评论的权限
		public static final String listReadTaskRule = basePre+"mag/circle/v1/redPacketShare/listReadTaskRule";//发布组件分享配置
	}
	/**
	 * getCircleCatConfig points at the same path as Show.circleConfig, but it is final here and
	 * mutable there, so a run-time reassignment of one does not reach the other.
	 */
	public static class PaymentCircle{
		// 收费圈子
		public static final String getCircleCatConfig = basePre+"mag/circle/v1/show/getCircleCatConfig";//圈子设置
		public static final String pCircleInfo = basePre+"mag/circle/v1/circle/pCircleInfo";//圈子详情
		public static final String checkUserJoinCircle = basePre+"mag/circle/v1/circle/checkUserJoinCircle";//查询用户付费圈子状态
		public static final String joinPcircle = basePre+"mag/circle/v1/circle/joinPcircle";//加入付费圈子
		public static final String pCircleFansList = basePre+"mag/circle/v1/circle/pCircleFansList";//付费圈子加入用户的列表
		public static final String outCircle = basePre+"/mag/circle/v1/circle/outCircle";//退圈
		public static final String contentNewByFeeCircle = basePre+"mag/circle/v1/show/contentNewByFeeCircle";//收费圈子帖子列表
	}
	/**
	 * All fields are mutable statics concatenated from basePre with no Ioc lookup, so first use of
	 * this class does not depend on the application context.
	 */
	public static class Subscription {
		public static String departmentList = basePre+"/mag/subscribe/v1/department/departmentList"; //科室列表/订阅号列表
		public static String typeList = basePre+"/mag/subscribe/v1/department/typeList"; //科室类别
		public static String departmentContentList = basePre+"/mag/subscribe/v1/department/departmentContentList"; //科室的分类信息
		public static String departmentDetail = basePre+"/mag/subscribe/v1/department/departmentDetail"; //科室详情
		public static String infoContent = basePre+"/mag/subscribe/v1/department/infoContent"; //科室的各自的信息
		public static String videoContent = basePre+"/mag/subscribe/v1/department/videoContent"; //科室的各自的视频信息
		public static String setCare = basePre+"/mag/subscribe/v1/department/setCare"; //关注科室
		public static String userAddContent = basePre+"/mag/subscribe/v1/chat/userAddContent"; //聊天框发送图片  视频  等
		public static String groupAllList = basePre+"/mag/subscribe/v1/department/groupAllList";
		public static String groupDepartmentList = basePre+"/mag/subscribe/v1/department/groupDepartmentList";
		public static String getLastContent = basePre+"/mag/subscribe/v1/Department/getLastContent"; //科室最新信息
	}

	/**
	 * selectCollection uses the same path as myCollectList, but the former is mutable and the
	 * latter a compile-time constant.
	 */
	public static class Collection {
		public static final String myCollectList= basePre+"mag/circle/v1/collect/myCollectList";//我的收藏
		public static final String collectDetail = basePre+"mag/circle/v1/collect/collectDetail";//收藏详情
		public static final String collectContentPage = basePre+"mag/circle/v1/collect/collectContentPage";//收藏内容列表
		public static final String subscribe=basePre+"mag/circle/v1/collect/subscribe";//订阅
		public static String selectCollection=basePre+"mag/circle/v1/collect/myCollectList";//选择我的收藏
		public static String addCollectContent = basePre + "mag/circle/v1/collect/addCollectContent"; //选择加入收藏
		public static String userContentList = basePre + "mag/circle/v1/collect/userContentList"; //动态收藏帖子
		public static String removeCollectContent = basePre+"/mag/circle/v1/collect/removeCollectContent"; //用户移除收藏夹
		public static String collectDelete = basePre+"mag/circle/v1/collect/collectDelete"; //删除收藏夹
		public static String getContentNextPage = basePre+"mag/circle/v1/collect/getContentNextPage"; //收藏文章上一篇下一篇
		public static String editCollect = basePre+"mag/circle/v1/collect/editCollect"; //设置专辑信息
		public static String createCollect = basePre+"mag/circle/v1/collect/createCollect"; //创建专辑
		public static String serialOrFinish = basePre+"mag/circle/v1/collect/serialOrFinish"; //是否更新完结
		public static String setCollectPrice = basePre+"mag/circle/v1/collect/setCollectPrice"; //设置专辑价格
		public static String setOrder = basePre+"mag/circle/v1/collect/setOrder"; //专辑排序
		public static String mySubCollectList = basePre+"mag/circle/v1/collect/mySubCollectList"; //获取已订阅的专辑
	}

	/**
	 * People-discovery endpoints under basePre; every field is mutable, and the paths mix v1, v3
	 * and v4 of the user module.
	 */
	public static class FindPeople{
		public static String findUserPage = basePre + "mag/user/v1/findUser/findUserPage"; //发现页面用户列表
		public static String findUserFilter = basePre + "mag/user/v1/findUser/findUserFilter"; //发现页面过滤条件
		public static String loadPageConfig = basePre + "mag/user/v1/findUser/loadPageConfig"; // 发现首页配置加载
		public static String checkMyInfo = basePre + "mag/user/v4/user/checkMyInfo"; // 检测个人信息
		public static String exposeUser = basePre + "mag/user/v3/User/exposeUser"; // 曝光
		public static String myViewUser = basePre + "mag/user/v3/User/myViewUser"; // 我的浏览
		public static String myVisitor = basePre + "mag/user/v3/User/myVisitor"; // 我的访客
		public static String setMyVisitorInvisible = basePre + "mag/user/v3/User/setMyVisitorInvisible"; // 设置我的浏览隐身
		public static String setInvisitble = basePre + "mag/user/v3/User/setInvisitble"; // 设置隐身
	}
	/**
	 * Merchant endpoints, all mutable; businessFans is on the circle module rather than the
	 * Merchant controller used by the others.
	 */
	public static class Business {
		public static String merchantCircleHome = basePre + "mag/user/v1/Merchant/businessCircleHome"; // 商家圈子首页
		public static String businessStore = basePre + "mag/user/v1/Merchant/businessShopsAddress"; // 商家店铺
		public static String businessAllCoupon = basePre + "mag/user/v1/Merchant/couponList"; // 商家全部优惠券
		public static String businessAllBusiness = basePre + "mag/user/v1/Merchant/businessList"; // 商家列表
		public static String businessCircle = basePre + "mag/user/v1/Merchant/businessCircleList"; // 商家圈子

		public static String businessPhoto = basePre + "mag/user/v1/Merchant/businessPhotoAlbum"; // 商家文化
		public static String businessFans = basePre + "mag/circle/v1/circle/fansPage"; // 商家粉丝

		public static String businessHomePage = basePre + "mag/user/v1/Merchant/businessHome"; // 商家首页
		public static String getAllClassification = basePre + "mag/user/v1/Merchant/getAllClassification"; // 商家的所有分类
		public static String delBusinessFans = basePre + "mag/user/v1/Merchant/delCircleFans"; // 取消关注
		public static String delManager = basePre + "mag/user/v1/Merchant/delManager"; // 删除管理员
		public static String addManager = basePre + "mag/user/v1/Merchant/addManager"; // 增加管理员
	}
	/**
	 * Absolute login, logout and token-initialization addresses on an outside host, independent of
	 * basePre and SiteConfig; all three are mutable.
	 */
	public static class YouZan {
		public static String loginYouZan="https://uic.youzan.com/sso/open/login";//商城登录
		public static String loginOutYouZan="https://uic.youzan.com/sso/open/logout";//商城退出登陆
		public static String initToken="https://uic.youzan.com/sso/open/initToken";//商城初始化
	}
	/**
	 * Short-video, live and audio endpoints under basePre, all mutable. videoDetail and
	 * videoDetail2 reach v1 and v2 of the same method, and the last three sit under the lychat
	 * prefix rather than mag.
	 */
	public static class Video {  // 短视频
		public static String videoHome = basePre + "mag/livevideo/v1/Video/videoHome"; // 推荐视频
		public static String nearbySmallVideoList = basePre + "mag/circle/v2/Show/nearbySmallVideoList"; // 附近
		public static String liveContentList = basePre + "mag/livevideo/v2/video/liveContentList"; // 直播内容列表
		public static String friendSmallVideoList = basePre + "mag/circle/v2/Show/friendSmallVideoList"; // 关注
		public static String columnVideoList = basePre + "mag/livevideo/v1/Video/columnVideoList"; // 栏目视频列表
		public static String albumDetail = basePre + "mag/livevideo/v1/Video/albumDetail"; // 专辑详情
		public static String videoDetail = basePre + "mag/livevideo/v1/Video/videoDetail"; // 视频详情
		public static String videoScreenRecordCheck = basePre +"mag/livevideo/v2/video/videoScreenRecordCheck";
		public static String videoDetail2 = basePre + "mag/livevideo/v2/Video/videoDetail"; // 视频详情
		public static String albumList = basePre + "mag/livevideo/v1/Video/albumList"; // 专辑列表
		public static String columnList = basePre + "mag/livevideo/v1/Video/columnList"; // 获取视频列表
		public static String smallVideoList = basePre + "mag/livevideo/v1/Video/smallVideoList"; // 小视频
		public static String videoSearch = basePre+"mag/livevideo/v1/Video/videoSearch";//视频搜索
		public static String contentAddApplaud=basePre+"mag/livevideo/v1/Video/contentAddApplaud";//给帖子点赞
		public static String contentCancelApplaud=basePre+"mag/livevideo/v1/Video/contentCancelApplaud";//取消对帖子的点赞
		public static String applaudComment=basePre+"mag/livevideo/v1/Video/applaudComment";//评论点赞
		public static String cancelApplaudComment=basePre+"mag/livevideo/v1/Video/cancelApplaudComment";//取消评论点赞
		public static String videoReplyList=basePre+"mag/livevideo/v1/Video/videoReplyList";//查看视频评论回复
		public static String deleteComment = basePre + "mag/livevideo/v1/Video/commentDelete"; // 删除评论
		public static String showCommentv2 = basePre + "mag/livevideo/v1/Video/showCommentv2";//查询评论的评论v2
		public static String contentAddComment = basePre+ "mag/livevideo/v1/Video/contentAddComment";//发布评论
		public static String playNumCount = basePre + "mag/livevideo/v1/Video/playNumCount";//查询短视频播放量
		public static String changeAnother = basePre+"mag/livevideo/v1/Video/changeAnother";//切一切
		public static String voiceList = basePre + "mag/voice/v1/VoiceConfig/voiceList";//获取推荐音频列表
		public static String videoDownloadCount = basePre + "mag/voice/v1/VoiceConfig/updateDownLoadCount";//增加下载量接口
		public static String getRoomInfo = basePre + "lychat/api/room/getInfo";//获取直播间信息
		public static String pageChannelMessage = basePre + "lychat/api/chat/pageChannelMessage";//直播间消息分页
		public static String sendToChannel = basePre + "lychat/api/chat/sendToChannel";            //发送聊天信息
	}
	/**
	 * Integer codes for article kinds, compared as plain ints. Values go up in tens from 10 to 80,
	 * with AudioLive at 81 directly after TVLive. As compile-time constants they are inlined into
	 * callers and can be used as switch case labels.
	 */
	public static class ArticelType{
		public static final int GraphText = 10;// 图文
		public static final int Link = 20;// 链接
		public static final int PicSet = 30;// 图集
		public static final int Video = 40;// 视频
		public static final int Audio = 50;// 语音
		public static final int Feature = 60;// 专题
		public static final int Live = 70;// 直播
		public static final int TVLive = 80;// 电视直播
		public static final int AudioLive = 81;// 音频直播
	}


	/**
	 * A single mutable endpoint; reading it initializes Download without any Ioc lookup.
	 */
	public static class Download{
		public static String delAttachment = basePre + "mag/circle/v1/forum/delAttachment"; //删除解密的附件
	}

	/**
	 * Picture-set endpoints. The first field and the eight from singleBuyPicsList down are final
	 * constants; the seven comment-related fields in between are mutable.
	 */
	public static class Gallery{
		public static final String contentAddApplaud = basePre+"mag/info/v1/pics/contentAddApplaud";//给帖子点赞
		public static String contentCancelApplaud = basePre+"mag/info/v1/pics/contentCancelApplaud";//取消对帖子的点赞
		public static String replayList=basePre+"mag/info/v1/pics/replyList";//查看评论回复
		public static String applaudComment=basePre+"mag/info/v1/pics/applaudComment";//评论点赞
		public static String cancelApplaudComment=basePre+"mag/info/v1/pics/cancelApplaudComment";//取消评论点赞
		public static String contentAddComment=basePre+"mag/info/v1/pics/contentAddComment";//发布评论
		public static String deleteComment = basePre + "mag/info/v1/pics/commentDelete"; // 删除评论
		public static String limitCommentHot = basePre + "mag/info/v1/pics/limitCommentHot"; //文章评论回复

		public static final String singleBuyPicsList = basePre + "mag/info/v1/pics/singleBuyPicsList";  //单独购买图集列表
		public static final String singleBuyPics = basePre + "mag/info/v1/pics/singleBuyPics";  //单独购买图集
		public static final String picsDetail = basePre + "mag/info/v1/pics/picsDetail";  //图集详情
		public static final String relatedPicList = basePre + "mag/info/v1/pics/relatedPicList";  //相关图集
		public static final String albumDetail = basePre + "mag/info/v1/pics/albumDetail";  //专辑详情
		public static final String picColumn = basePre + "mag/info/v1/pics/columnDetail";  //专题
		public static final String albumList = basePre + "mag/info/v1/pics/albumList";  //专辑列表
		public static final String commentListv2=basePre+"mag/info/v1/pics/showCommentv2";//查询帖子的评论v2
	}
}
