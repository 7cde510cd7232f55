package net.duohuo.magappx.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.db.DhDB;
import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.net.cache.CachePolicy;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magapp.chat.MagappChatAccount;
import net.duohuo.magapp.chat.MagappChatCore;
import net.duohuo.magapp.chat.conversation.MagappChatConversation;
import net.duohuo.magapp.chat.conversation.MagappConversationManager;
import net.duohuo.magappx.API;
import net.duohuo.magappx.AppAbilitySplit;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.chat.activity.NotifyActivity;
import net.duohuo.magappx.chat.activity.PushRecordActivity;
import net.duohuo.magappx.chat.adapter.ConversationAdapter;
import net.duohuo.magappx.chat.bean.ConversationWrapper;
import net.duohuo.magappx.chat.bean.ConversationWrapperManager;
import net.duohuo.magappx.chat.bean.GroupInfoBean;
import net.duohuo.magappx.chat.bean.NotifyConversation;
import net.duohuo.magappx.chat.bean.ServiceStateBean;
import net.duohuo.magappx.chat.view.ListSlideView;
import net.duohuo.magappx.common.model.TabConfig;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.common.util.Constants;
import net.duohuo.magappx.common.view.NavibarView;
import net.duohuo.magappx.main.IndexTabActivity;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.openimui.chat.ChatView;
import net.duohuo.magappx.subscription.activity.SubscriptionMsgIndexActivity;

import org.apache.commons.lang3.StringUtils;

public class ConversationFragment extends TabFragment {

	@BindView(R.id.navibar)
	NavibarView navibarView;

	@BindView(R.id.list)
	ListSlideView listView;

	private ConversationAdapter conversationAdapter;

	ConversationWrapperManager conversationWrapperManager = new ConversationWrapperManager();

	private boolean useCache = true;
	
	private boolean firstRefresh = true;


	View footView;


	boolean notifyAtTop = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coversation, null);
		ButterKnife.bind(this, view);
		return view;
	}

	View headV;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TabConfig conifg = TabConfig.getInstance();
		int homePosition = getArguments().getInt("homePosition", -1);
		if (homePosition >= 0) {
			navibarView.setData(homePosition);
			navibarView.setVisibility(View.VISIBLE);
			TabConfig.TabBean home = conifg.getTabs().get(homePosition);
			// Home tab styles 2 and 4 put the at, focus, applaud and comment entries in a header
			// strip instead of list rows.
			notifyAtTop = home != null && (home.getStyle() == 2 || home.getStyle() == 4);
		}
		//style大于1时通知入口显示在头部
		boolean hide = getArguments().getInt("style") > 1;
		// Any style above 1 also forces the header strip, even when the fragment is not a home
		// tab.
		if (hide) {
			notifyAtTop = true;
		}
		if (notifyAtTop) {
			// The header is only inflated in header mode; setStatus checks headV for null because
			// it stays null otherwise.
			headV = LayoutInflater.from(getContext()).inflate(R.layout.chat_style_new_head, null);
			FrescoImageView aticonView = headV.findViewById(R.id.aticon);
			FrescoImageView focusIconView = headV.findViewById(R.id.focusicon);
			FrescoImageView applaudIconView = headV.findViewById(R.id.applaudicon);
			FrescoImageView commenticonView = headV.findViewById(R.id.commenticon);
			TextView at_tv = headV.findViewById(R.id.at_name);
			TextView att_tv = headV.findViewById(R.id.focus_name);
			TextView applaud_tv = headV.findViewById(R.id.applaud_name);
			TextView comment_tv = headV.findViewById(R.id.comment_name);
			//@我的  关注  点赞  评论的标题自定义 如果没有则使用默认标题
			if (!TextUtils.isEmpty(Ioc.get(SiteConfig.class).getNotifyNameByType("at"))) {
				at_tv.setText(Ioc.get(SiteConfig.class).getNotifyNameByType("at"));
			}
			if (!TextUtils.isEmpty(Ioc.get(SiteConfig.class).getNotifyNameByType("focus"))) {
				att_tv.setText(Ioc.get(SiteConfig.class).getNotifyNameByType("focus"));
			}
			if (!TextUtils.isEmpty(Ioc.get(SiteConfig.class).getNotifyNameByType("applaud"))) {
				applaud_tv.setText(Ioc.get(SiteConfig.class).getNotifyNameByType("applaud"));
			}
			if (!TextUtils.isEmpty(Ioc.get(SiteConfig.class).getNotifyNameByType("comment"))) {
				comment_tv.setText(Ioc.get(SiteConfig.class).getNotifyNameByType("comment"));
			}
			//图标自定义  如果没有则使用默认图标
			if (!TextUtils.isEmpty(Ioc.get(SiteConfig.class).getNotifyIconsUrlByType("at"))) {
				aticonView.loadView(Ioc.get(SiteConfig.class).getNotifyIconsUrlByType("at"), R.color.image_def, true);
			} else {
				aticonView.setImageResource(R.drawable.message_icon_at);
			}
			if (!TextUtils.isEmpty(Ioc.get(SiteConfig.class).getNotifyIconsUrlByType("focus"))) {
				focusIconView.loadView(Ioc.get(SiteConfig.class).getNotifyIconsUrlByType("focus"), R.color.image_def, true);
			} else {
				focusIconView.setImageResource(R.drawable.message_icon_follow);
			}
			if (!TextUtils.isEmpty(Ioc.get(SiteConfig.class).getNotifyIconsUrlByType("applaud"))) {
				applaudIconView.loadView(Ioc.get(SiteConfig.class).getNotifyIconsUrlByType("applaud"), R.color.image_def, true);
			} else {
				applaudIconView.setImageResource(R.drawable.message_icon_fab);
			}
			if (!TextUtils.isEmpty(Ioc.get(SiteConfig.class).getNotifyIconsUrlByType("comment"))) {
				commenticonView.loadView(Ioc.get(SiteConfig.class).getNotifyIconsUrlByType("comment"), R.color.image_def, true);
			} else {
				commenticonView.setImageResource(R.drawable.message_icon_comment);
			}

			headV.findViewById(R.id.at_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {
						@Override
						public void onLogin() {
							Intent intent = new Intent(getActivity(), NotifyActivity.class);
							intent.putExtra("code", "at");
							intent.putExtra("title", !TextUtils.isEmpty(Ioc.get(SiteConfig.class).getNotifyNameByType("at")) ? Ioc.get(SiteConfig.class).getNotifyNameByType("at") : "@我的");
							startActivity(intent);
						}
					});
				}
			});
			headV.findViewById(R.id.attention_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {
						@Override
						public void onLogin() {
							Intent intent = new Intent(getActivity(), NotifyActivity.class);
							intent.putExtra("code", "focus");
							intent.putExtra("title", !TextUtils.isEmpty(Ioc.get(SiteConfig.class).getNotifyNameByType("focus")) ? Ioc.get(SiteConfig.class).getNotifyNameByType("focus") : "关注");
							startActivity(intent);
						}
					});
				}
			});
			headV.findViewById(R.id.applaud_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {
						@Override
						public void onLogin() {
							Intent intent = new Intent(getActivity(), NotifyActivity.class);
							intent.putExtra("code", "applaud");
							intent.putExtra("title", !TextUtils.isEmpty(Ioc.get(SiteConfig.class).getNotifyNameByType("applaud")) ? Ioc.get(SiteConfig.class).getNotifyNameByType("applaud") : "点赞");
							startActivity(intent);
						}
					});

				}
			});
			headV.findViewById(R.id.comment_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {
						@Override
						public void onLogin() {
							Intent intent = new Intent(getActivity(), NotifyActivity.class);
							intent.putExtra("code", "comment");
							intent.putExtra("title", !TextUtils.isEmpty(Ioc.get(SiteConfig.class).getNotifyNameByType("comment")) ? Ioc.get(SiteConfig.class).getNotifyNameByType("comment") : "评论");
							startActivity(intent);
						}
					});
				}
			});
			// The header strip is added before the blank spacer, so it is always the first header
			// row.
			listView.addHeaderView(headV);
		}
		conversationAdapter = new ConversationAdapter(getActivity(), conversationWrapperManager, listView);
		if (homePosition >= 0) {
			//首页tab会话中不显示分割线
			conversationAdapter.hideLine();
		}

		// Styles 1 and 2 get a blank spacer header; with style 2 the list therefore has two header
		// rows.
		if (getArguments().getInt("style") == 1 || getArguments().getInt("style") == 2) {

			View headerView = LayoutInflater.from(getContext()).inflate(R.layout.data_view_blank, null);
			listView.addHeaderView(headerView);
		}

		// Header views are added before setAdapter so ListView wraps the adapter with them.
		listView.setAdapter(conversationAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows (the notify strip and the blank spacer) are counted in position, so
				// clicks on them or on the footer below the data are dropped before the adapter
				// index is computed as position minus header count.
				if (position < listView.getHeaderViewsCount() || position - listView.getHeaderViewsCount() >= conversationAdapter.getCount()) {
					return;
				}
				// The adapter index is shifted by the header count; with the notify strip and the
				// blank spacer both present, list position 2 maps to adapter item 0.
				ConversationWrapper item = conversationAdapter.getItem(position  - listView.getHeaderViewsCount());
				// Conversation type routing: 0 is an IM chat, 1 a notify entry, 2 an assistant or
				// subscription account, 3 push records, 4 site messages.
				if (item.getConversationType() == ConversationWrapper.CHAT) {
					MagappChatConversation conversation = item.getMagappConversation();
					UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {
						@Override
						public void onLogin() {
							Intent intent = new Intent(getActivity(), ChatView.class);
							String cName = intent.getComponent().getClassName();
							intent.putExtra("id", conversation.getConversation().conversationId);
							if (conversation.getConversationType() == 2) {
								intent.putExtra("group", "true");
							} else {
								intent.putExtra("group", "false");
							}
							intent.putExtra("name", "");
							startActivity(intent);
						}
					});

				} else if (item.getConversationType() == ConversationWrapper.SERVICE) {
					ServiceStateBean beean = item.getStateBean();
					// A null menu is replaced by an empty JSON array string before it is handed to
					// the assistant scheme.
					if (beean.getMenu() == null) {
						beean.setMenu("[]");
					}
					if (Constants.SERVICE_CHAT_TYPE.equals(beean.getType())) {
						UrlSchemeProxy.assistant(getActivity()).name(beean.getName()).menu(beean.getMenu()).id(beean.getId()).type(beean.getType()).go();
					} else if (Constants.SUBSCRIPTION_CHAT_TYPE.equals(beean.getType())) {
						Intent intent = new Intent(getActivity(), SubscriptionMsgIndexActivity.class);
						intent.putExtra("subcriptionId", beean.getId());
						startActivity(intent);
					} else {
						UrlSchemeProxy.assistant(getActivity()).name(beean.getName()).menu(beean.getMenu()).id(beean.getId()).type("-1").go();
					}

				} else if (item.getConversationType() == ConversationWrapper.NOTIFY) {

					NotifyConversation notifyConversation = item.getNotifyConversation();
					UserApi.afterLogin(getActivity(), new UserApi.LoginCallBack() {
						@Override
						public void onLogin() {
							// The unread count is zeroed and persisted before navigating, so the
							// badge is already cleared when the user comes back to the list.
							notifyConversation.setCount(0);
							Ioc.get(DhDB.class).save(notifyConversation);
							conversationAdapter.superNotifyDataSetChanged();
							if ("chat".equals(notifyConversation.getCode())) {
								UrlSchemeProxy.chatApply(getActivity()).go();
							} else if ("job".equals(notifyConversation.getCode())) {
								// When job_message_list is empty the fallback is the message list
								// page on the site's main host.
								String url = Ioc.get(SiteConfig.class).job_message_list;
								if (TextUtils.isEmpty(url)) {

									url = API.basePre + "h5#/pages/index/message-list";
								}
								UrlScheme.toUrl(getActivity(), url);
							} else {
								Intent intent = new Intent(getActivity(), NotifyActivity.class);
								intent.putExtra("code", notifyConversation.getCode());
								intent.putExtra("title", notifyConversation.getName());
								startActivity(intent);
							}
						}
					});
				} else if (item.getConversationType() == ConversationWrapper.PUSH) {

					Intent intent = new Intent(getActivity(), PushRecordActivity.class);
					startActivity(intent);
				} else if (item.getConversationType() == ConversationWrapper.LETTER) {
					UrlSchemeProxy.siteMessageList(getActivity()).go();
				}

			}
		});

		inintChatConversation();

		listView.setOnRefreshListener(new ListSlideView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				setStatus(true);
			}
		});
		// The first status load passes false so no refresh toast is shown; useCache makes this
		// first request read from cache.
		setStatus(false);

		// Callbacks arrive off the UI thread, so each change is posted with runOnUiThread before
		// touching the adapter.
		conversationChangeCallback = new MagappConversationManager.ConversationChangeCallback() {
			@Override
			public void addConversation(final MagappChatConversation conversation) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						conversationWrapperManager.addMagappChatConversationIfNotExist(conversation);
						conversationAdapter.notifyDataSetChanged();
						getUserActiveStatus();
					}
				});
			}


			@Override
			public void deleteConversation(MagappChatConversation conversation) {

			}

			@Override
			public void deleteConversationList(List<MagappChatConversation> conversations) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Any list deletion clears every IM conversation wrapper, not only the
						// ones passed in.
						conversationWrapperManager.clearAllMagappChatConversation();
						conversationAdapter.notifyDataSetChanged();
					}
				});

			}

			@Override
			public void conversationStateChange(MagappChatConversation conversation) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						conversationAdapter.notifyDataSetChanged();
					}
				});
			}
		};

		if (AppAbilitySplit.judgeChat()) {
			// Removing before adding keeps one registration of this callback if the view is
			// created again.
			MagappChatCore.getInstance().getConversationService().removeConversationChangeCallback(conversationChangeCallback);
			MagappChatCore.getInstance().getConversationService().addConversationChangeCallback(conversationChangeCallback);
		}

		// Listeners are keyed by the class simple name, so a second instance of this fragment
		// shares the key with the first; onDestroy unregisters by the same key.
		Ioc.get(EventBus.class).registerListener("chat_login_sucess", getClass().getSimpleName(), new OnEventListener() {
			@Override
			public boolean doInUI(Event event) {

				inintChatConversation();
				return super.doInUI(event);
			}
		});

		Ioc.get(EventBus.class).registerListener("user_change_or_logout", getClass().getSimpleName(), new OnEventListener() {
			@Override
			public boolean doInUI(Event event) {
				conversationWrapperManager.clearAll();
				conversationAdapter.notifyDataSetChanged();
				return super.doInUI(event);
			}
		});

		//备注名修改
		Ioc.get(EventBus.class).registerListener("remark_name_change", getClass().getSimpleName(), new OnEventListener() {
			@Override
			public boolean doInUI(Event event) {
				conversationAdapter.notifyDataSetChanged();
				return super.doInUI(event);
			}
		});
	}

	/**
	 * @param toast 是否提示刷新结果
	 */
	public void setStatus(final boolean toast) {
		if (UserApi.checkLogin() && AppAbilitySplit.judgeChat()) {
			MagappChatCore.getInstance().getP2pMsg();
			MagappChatCore.getInstance().getGroupMsgCount(new MagappChatAccount.NetRetry());
		}

		Net requester = Net.url("https://app.news.example/mag/user/v3/UserNotify/userNotifyIndex");
		// Only the very first request may be answered from cache; every later call forces the
		// network with POLICY_NOCACHE.
		if (useCache) {
			requester.cache();
			useCache = false;
		} else {
			requester.cache(CachePolicy.POLICY_NOCACHE);
		}
		requester.showProgress(false);
		requester.get(new Task<Result>() {

			@Override
			public void onResult(Result result) {
				if (result.success()) {
					JSONArray serviceArray = SafeJsonUtil.getJSONArray(result.getData(), "assistantList");
					for (int i = 0; i < serviceArray.size(); i++) {
						JSONObject serviceObject = SafeJsonUtil.getJSONObjectFromArray(serviceArray, i);
						if ("1".equals(SafeJsonUtil.getString(serviceObject, "type"))) {
							// The id of the assistant whose type is "1" is cached under
							// "ServiceId"; if several match, the last one wins.
							CacheUtils.putString(getActivity(), "ServiceId", SafeJsonUtil.getString(serviceObject, "id"));
						}
						conversationWrapperManager.addServiceStateBeanIfNotExist(serviceArray.getJSONObject(i));
					}

					JSONArray notifyArray = SafeJsonUtil.getJSONArray(result.getData(), "notifyList");

					// In header mode the four header codes update their badges and counts, and all
					// other codes still become list rows.
					if (notifyAtTop) {

						if (headV != null) {
							for (int i = 0; i < notifyArray.size(); i++) {
								JSONObject notifyObject = SafeJsonUtil.getJSONObjectFromArray(notifyArray, i);
								if ("at".equals(SafeJsonUtil.getString(notifyObject, "code"))) {
									TextView countTV = headV.findViewById(R.id.at_num);
									if (SafeJsonUtil.getInteger(notifyObject, "count") > 0) {
										countTV.setVisibility(View.VISIBLE);
										// The badge is capped, so a count of 150 shows "99+" while
										// 42 shows "42"; a count of 0 or less hides it.
										countTV.setText(SafeJsonUtil.getInteger(notifyObject, "count") > 99 ? "99+" : (SafeJsonUtil.getInteger(notifyObject, "count") + ""));
									} else {
										countTV.setVisibility(View.GONE);
									}
									// Header codes go through the head-style method instead of
									// adding a row, so they do not appear in the list as well.
									conversationWrapperManager.addNotifyConversationCountForHeadStyle(notifyObject);
								} else if ("focus".equals(SafeJsonUtil.getString(notifyObject, "code"))) {
									TextView countTV = headV.findViewById(R.id.attention_num);
									if (SafeJsonUtil.getInteger(notifyObject, "count") > 0) {
										countTV.setVisibility(View.VISIBLE);
										countTV.setText(SafeJsonUtil.getInteger(notifyObject, "count") > 99 ? "99+" : (SafeJsonUtil.getInteger(notifyObject, "count") + ""));
									} else {
										countTV.setVisibility(View.GONE);
									}
									conversationWrapperManager.addNotifyConversationCountForHeadStyle(notifyObject);
								} else if ("applaud".equals(SafeJsonUtil.getString(notifyObject, "code"))) {
									TextView countTV = headV.findViewById(R.id.applaud_num);
									if (SafeJsonUtil.getInteger(notifyObject, "count") > 0) {
										countTV.setVisibility(View.VISIBLE);
										countTV.setText(SafeJsonUtil.getInteger(notifyObject, "count") > 99 ? "99+" : (SafeJsonUtil.getInteger(notifyObject, "count") + ""));
									} else {
										countTV.setVisibility(View.GONE);
									}
									conversationWrapperManager.addNotifyConversationCountForHeadStyle(notifyObject);
								} else if ("comment".equals(SafeJsonUtil.getString(notifyObject, "code"))) {
									TextView countTV = headV.findViewById(R.id.comment_num);
									if (SafeJsonUtil.getInteger(notifyObject, "count") > 0) {
										countTV.setVisibility(View.VISIBLE);
										countTV.setText(SafeJsonUtil.getInteger(notifyObject, "count") > 99 ? "99+" : (SafeJsonUtil.getInteger(notifyObject, "count") + ""));
									} else {
										countTV.setVisibility(View.GONE);
									}
									conversationWrapperManager.addNotifyConversationCountForHeadStyle(notifyObject);
								} else {
									conversationWrapperManager.addNotifyConversationIfNotExist(notifyArray.getJSONObject(i));
								}
							}
						}

					} else {
						for (int i = 0; i < notifyArray.size(); i++) {

							conversationWrapperManager.addNotifyConversationIfNotExist(notifyArray.getJSONObject(i));
						}
					}
					IndexTabActivity.msg_hasLetter = SafeJsonUtil.getBoolean(result.getData(), "has_letter");
					boolean hasLetter = SafeJsonUtil.getBoolean(result.getData(), "has_letter");
					IndexTabActivity.setUnreadView(hasLetter);

					// open_push equal to 1 decides whether the push record row is shown;
					// has_letter is passed for the site letter row.
					conversationWrapperManager.addPushConversationBeanIfNotExist(SafeJsonUtil.getInteger(result.getData(), "open_push") == 1);
					conversationWrapperManager.addLetterConversationBeanIfNotExist(
							SafeJsonUtil.getInteger(result.getData(), "open_push") == 1, SafeJsonUtil.getBoolean(result.getData(), "has_letter"));

					conversationAdapter.notifyDataSetChanged();
					if (toast) {
						listView.onTopBack(true, "刷新完成");
					}
				} else {
					if (toast) {
						listView.onTopBack(false, "刷新失败");
					}
				}
				// The subscription refresh runs after both success and failure of the status
				// request.
				getLastsubscribeContent();

			}
		});
	}

	/**
	 * 获取订阅号最新内容，更新订阅会话时间
	 */
	public void getLastsubscribeContent() {

		Net request = Net.url(API.Subscription.getLastContent);
		// The request for the latest subscription content is sent with is_care set to 1.
		request.param("is_care",1);
		request.get(new Task<Result>() {
			@Override
			public void onResult(Result result) {
				if (result.success() && conversationAdapter != null) {
					conversationAdapter.lastSubscriptionMsg = result.getData();
					for (int i=0;i<conversationWrapperManager.getServiceStateBeens().size();i++){
						ServiceStateBean beean = conversationWrapperManager.getServiceStateBeens().get(i);
						if (Constants.SUBSCRIPTION_CHAT_TYPE.equals(beean.type)) {
							// A subscription row's time only moves forward; with a stored 1000 and
							// a create_time of 900, 1000 is kept.
							if (beean.getLast_time() < SafeJsonUtil.getLong(result.getData(), "create_time")){
								beean.setLast_time(SafeJsonUtil.getLong(result.getData(), "create_time"));
							}
						}
					}
					conversationAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Adds the IM conversations from the chat core and deletes group chats the server no longer
	 * returns.
	 */
	public void inintChatConversation() {


		if (AppAbilitySplit.judgeChat()) {
			List<MagappChatConversation> conversations = MagappChatCore.getInstance().getConversationService().getConversationList();

			for (int i = 0; i < conversations.size(); i++) {
				conversationWrapperManager.addMagappChatConversationIfNotExist(conversations.get(i));
			}
			conversationAdapter.notifyDataSetChanged();

			final List<MagappChatConversation> groups = new ArrayList<>();
			final List<String> groupIds = new ArrayList<>();
			for (MagappChatConversation conversation : conversations) {
				if (conversation.getConversation().conversationType == 2) {

					groups.add(conversation);
					groupIds.add(conversation.getConversation().conversationId);
				}
			}

			getUserActiveStatus();

			if (groups.size() > 0 && UserApi.checkLogin()) {
				Net request = Net.url("https://app.news.example/mag/easemob/ChatGroups/getChatGroupPic");
				request.showProgress(false);
				// All group ids go in one comma-joined parameter, for example "g1,g2".
				request.param("groupid", StringUtils.join(groupIds.toArray(), ","));
				request.get(new Task<Result>() {
					@Override
					public void onResult(Result result) {
						if (result.success()) {
							JSONArray jsonArray = result.getList();
							List<GroupInfoBean> groupInfos = JSON.parseArray(jsonArray.toJSONString(), GroupInfoBean.class);
							for (GroupInfoBean groupInfoBean : groupInfos) {
								MagappChatCore.getInstance().getContactManager().updateContact(groupInfoBean.getGroupid(), 2, groupInfoBean.getName(), groupInfoBean.getPic());
							}

							// groups and groupIds are filled in the same loop, so index i refers
							// to the same conversation in both lists.
							for (int i = 0; i < groups.size(); i++) {
								boolean find = false;
								for (GroupInfoBean groupInfoBean : groupInfos) {
									if (groupIds.get(i).equals(groupInfoBean.getGroupid())) {
										find = true;
										break;
									}
								}
								// A group missing from the server reply is treated as gone; it is
								// removed from the chat core, its wrapper row and the manager's
								// conversation list.
								if (!find) {
									//该群已经不存在了
									//删除会话
									ConversationWrapper deleteConversationWrapper = null;
									MagappChatCore.getInstance().getConversationService().deleteConversation(groups.get(i));
									for (ConversationWrapper conversationWrapper : conversationWrapperManager.getConversationWrappers()) {
										// The wrapper is matched by reference to the same
										// conversation object, not by id.
										if (conversationWrapper.getConversationType() == ConversationWrapper.CHAT && conversationWrapper.getMagappConversation() == groups.get(i)) {
											deleteConversationWrapper = conversationWrapper;
											break;
										}
									}
									if (deleteConversationWrapper != null) {
										conversationWrapperManager.getConversationWrappers().remove(deleteConversationWrapper);
									}

									conversationWrapperManager.getMagappChatConversation().remove(groups.get(i));
								}
							}
							if (conversationAdapter != null) {
								conversationAdapter.notifyDataSetChanged();
							}

						}
					}
				});
			}

		}
	}

	MagappConversationManager.ConversationChangeCallback conversationChangeCallback;

	@Override
	public void onResume() {
		super.onResume();


		UserApi userApi = new UserApi(getContext());
		// Each resume refreshes the status with the toast on, once the assistant messages have
		// been fetched.
		userApi.obtainAssistantMsg(new Task() {
			@Override
			public void onResult(Object result) {
				setStatus(true);

			}
		});

		if (AppAbilitySplit.judgeChat() && UserApi.checkLogin()) {
			// Reconnecting is attempted only when chat is enabled, the user is logged in and the
			// core reports it is not connected.
			if (!MagappChatCore.getInstance().isConnected()) {

				MagappChatCore.getInstance().reconnect(null);
			}
		}
		try {
			// Exceptions are swallowed here so a status lookup error cannot break onResume.
			getUserActiveStatus();
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The callback and all three event listeners are removed here, matching their registration
		// in onActivityCreated.
		if (AppAbilitySplit.judgeChat()) {
			MagappChatCore.getInstance().getConversationService().removeConversationChangeCallback(conversationChangeCallback);
		}
		Ioc.get(EventBus.class).unregisterListener("chat_login_sucess", getClass().getSimpleName());
		Ioc.get(EventBus.class).unregisterListener("user_change_or_logout", getClass().getSimpleName());
		Ioc.get(EventBus.class).unregisterListener("remark_name_change", getClass().getSimpleName());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);
		if ( !hidden){
			try {
				getUserActiveStatus();
			} catch (Exception e) {
			}

		}
	}

	private void intentToLogin() {
		UrlSchemeProxy.login(getActivity()).go();
	}



	@Override
	public void refresh() {

		super.refresh();
		// The first refresh call is skipped, since onActivityCreated has already loaded the
		// status.
		if (firstRefresh){
			firstRefresh = false;
		}else {
			setStatus(false);
		}
	}

	/**
	 * 登陆后获取用户的在线离线状态
	 */
	public void getUserActiveStatus() {
		final List<String> ids = new ArrayList<>();
		for (final MagappChatConversation conversation : conversationWrapperManager.getMagappChatConversation()) {
			// Group conversations are skipped because only user ids are sent for online status.
			if (conversation.getConversation().conversationType == 2) {
				//群聊
				continue;
			}
			// The account prefix is stripped so only the bare user id is sent.
			String id = conversation.getConversation().conversationId.replace(MagappChatAccount.user_prefix, "");
			ids.add(id);
		}
		// No request is made when there are no single chats or the user is logged out.
		if (ids.size() > 0 && UserApi.checkLogin()) {
			Net net = Net.url("https://app.news.example/mag/user/v1/user/userListActiveStatus");
			net.param("user_ids", StringUtils.join(ids.toArray(), ","));
			net.get(new Task<Result>() {
				@Override
				public void onResult(Result result) {
					if (result.success()) {
						conversationWrapperManager.userActiveStatusJo = result.getData();
						conversationAdapter.notifyDataSetChanged();

					}
				}
			});
		}
	}
}
