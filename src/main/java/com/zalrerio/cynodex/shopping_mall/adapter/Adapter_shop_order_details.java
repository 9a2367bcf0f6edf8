/*
 * Binds a list of Entity_commodity order items to rows of item_shop_order_details and configures
 * one after-sales button per row. Each row shows an image, an optional tag, the title, prices,
 * spec and quantity. setData supplies the list and the isSell flag, and getView reads both on
 * every bind. Button text and visibility come from nested switches over getIs_group_booking,
 * getItem_status, getStatus or getBooking_status, getHandle_status, getReject_status and
 * getIs_agree. A click walks a similar tree and either starts Activity_returns_refunds or
 * Activity_check_changing_refunding, or hands the item to the onItemclick or ConfirmTheGoods
 * listener registered through the setters.
 */
package com.zalrerio.cynodex.shopping_mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_check_changing_refunding;
import com.zalrerio.cynodex.shopping_mall.activity.Activity_returns_refunds;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.utils.ImageUtil;

import java.util.List;


public class Adapter_shop_order_details extends BaseAdapter{

	/**
	 * Used for inflating rows and loading images. It is also cast to Activity when a click starts
	 * Activity_returns_refunds, so a non-Activity context makes those clicks throw
	 * ClassCastException.
	 */
	private Context context;
	private LayoutInflater li;
	/**
	 * Backing rows, stored by reference; null is treated as zero rows by getCount.
	 */
	private List<Entity_commodity> list;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call
	 * and must not be read elsewhere.
	 */
	private ViewHolder vh;
	/**
	 * When true, the plain refund or return buttons are hidden and clicks go to the listeners.
	 * When false, clicks open the refund screens directly.
	 */
	private boolean isSell;
	/**
	 * Optional; each click path null-checks it, so with none registered those clicks do nothing.
	 */
	private onItemclick itemclick;
	/**
	 * Optional; only the seller-side return-confirmation path uses it, and it is null-checked
	 * there.
	 */
	private ConfirmTheGoods confirmTheGoodsListener;
	
	public Adapter_shop_order_details(Context context) {
		super();
		this.context = context;
		li = LayoutInflater.from(context);
	}
	/**
	 * Only replaces the list and flag without calling notifyDataSetChanged, so the caller must
	 * trigger the refresh to see the new data.
	 */
	public void setData(List<Entity_commodity> list,boolean isSell){
		this.list = list;
		this.isSell = isSell;
	}
	@Override
	public int getCount() {
		return list == null ? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycling through the tag means every field set below must be set on every path, or the
		// recycled row's old value shows.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = li.inflate(R.layout.item_shop_order_details, null);
			vh.iv = (ImageView)convertView.findViewById(R.id.iv);
			vh.tv_tg_ys = (TextView)convertView.findViewById(R.id.tv_tg_ys);
			vh.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
            vh.tv_current_price = (TextView)convertView.findViewById(R.id.tv_current_price);
			vh.tv_original_price = (TextView)convertView.findViewById(R.id.tv_original_price);
			vh.tv_specification = (TextView)convertView.findViewById(R.id.tv_specification);
			vh.tv_quantity = (TextView)convertView.findViewById(R.id.tv_quantity);
			vh.btn = (Button)convertView.findViewById(R.id.btn);
            convertView.setTag(vh);
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		// Applied on every bind; OR-ing keeps the view's other paint flags, and repeating it on a
		// recycled row changes nothing.
		vh.tv_original_price.setPaintFlags(vh.tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		Entity_commodity com = list.get(position);

		ImageUtil.showImage(context,com.getGoods_thumb(),vh.iv);
		// Only codes 0, 1 and 2 set the tag, title and current price. Any other code leaves
		// whatever the recycled row had.
		switch (com.getIs_group_booking()) {
		case 0:
				vh.tv_tg_ys.setText("");
				vh.tv_tg_ys.setBackgroundResource(0);
                vh.tv_title.setText(com.getGoods_title());
                // Code 0 shows the mall price, for example a mall price of 59 renders as ￥59, and
                // clears the tag text and background.
                vh.tv_current_price.setText("￥"+com.getGoods_mall_price());
			break;
		case 1:
				vh.tv_tg_ys.setText("团购");
				vh.tv_tg_ys.setBackgroundResource(R.drawable.shape_rounded_rectangle_red);
                // Tagged rows prefix the title with spaces; untagged rows (code 0) get the bare
                // title.
                vh.tv_title.setText("         " + com.getGoods_title());
                // Both tagged codes show getGroup_booking_price rather than the mall price.
                vh.tv_current_price.setText("￥"+com.getGroup_booking_price());
			break;
		case 2:
				vh.tv_tg_ys.setText("预售");
				vh.tv_tg_ys.setBackgroundResource(R.drawable.shape_rounded_rectangle_green);
                vh.tv_title.setText("         " + com.getGoods_title());
                vh.tv_current_price.setText("￥"+com.getGroup_booking_price());
			break;

		default:
			break;
		}
        vh.tv_original_price.setText("￥"+com.getGoods_market_price());
        // Only the exact empty string clears the spec line; any other value gets the 规格： prefix.
        if ("".equals(com.getGoods_spec_str())) {
            vh.tv_specification.setText("");
        }else {
            vh.tv_specification.setText("规格："+com.getGoods_spec_str());
        }
        // Quantity renders as an x prefix, for example 3 items show x3.
        vh.tv_quantity.setText("x"+com.getGoods_nums());

		// Paths that set no visibility (for example unmatched codes) leave the button
		// as the recycled row had it.
		switch (com.getIs_group_booking()) {
		case 0://普通
		case 1://团购
			// For codes 0 and 1, item status 1 chooses from the order status and item status 2
			// from the after-sales handling state. Other item statuses change nothing on the
			// button.
			switch (com.getItem_status()) {
			case 1://未申请售后
				switch (com.getStatus()) {
				case 2:
					// Status 2 shows a button only for code 0; code 1 rows are hidden here.
					if (com.getIs_group_booking() == 0) {
						// The label follows the reject status, and unknown values fall back to the
						// refund label.
						switch (com.getReject_status()) {
						case 1://退款
							vh.btn.setText("退款");
							break;
						case 2://退货
							vh.btn.setText("退货");
							break;
						default:
							vh.btn.setText("退款");
							break;
						}
						if(isSell){
							vh.btn.setVisibility(View.GONE);
						}else {
							vh.btn.setVisibility(View.VISIBLE);
						}
						
					}else {
						vh.btn.setVisibility(View.GONE);
					}
					break;
				case 3:
					vh.btn.setVisibility(View.GONE);
					break;
				// Statuses 5 and 6 always label the button for returns, shown only when not
				// selling.
				case 5:
				case 6:
					vh.btn.setText("退货");
					if(isSell){
						vh.btn.setVisibility(View.GONE);
					}else {
						vh.btn.setVisibility(View.VISIBLE);
					}
					break;
				case 9:
					vh.btn.setText("退款");
					if (isSell) {
						vh.btn.setVisibility(View.GONE);
					}else {
						vh.btn.setVisibility(View.VISIBLE);
					}
					break;
				// Whatever the reject status, the final visibility for status 10 comes from the
				// refund flag and isSell, because the block after the refund check runs last.
				case 10:
					if (com.getIs_can_refund() == 1) {
						switch (com.getReject_status()) {
						case 1://退款
							vh.btn.setText("退款");
							break;
						case 2://退货
							vh.btn.setText("退货");
							break;
						default:
							vh.btn.setText("退款");
							break;
						}
						if(isSell){
							vh.btn.setVisibility(View.GONE);
						}else {
							vh.btn.setVisibility(View.VISIBLE);
						}
						vh.btn.setVisibility(View.VISIBLE);
					}else {
						vh.btn.setVisibility(View.GONE);
					}
					if(isSell || com.getIs_can_refund() != 1){
						vh.btn.setVisibility(View.GONE);
					}else {
						vh.btn.setVisibility(View.VISIBLE);
					}
					break;
				// Any order status without a case hides the button.
				default:
					vh.btn.setVisibility(View.GONE);
					break;
				}
				break;
			// After-sales already applied: handle status 1 always ends visible, and handle status
			// 2 decides per reject status. Other handle statuses leave the button untouched.
			case 2://申请过售后
				switch (com.getHandle_status()) {
				case 1://处理中
					switch (com.getReject_status()) {
					case 1://退款
						if (isSell) {
							// Seller text depends on is_agree 1, 2 or 3. Any other value keeps the
							// recycled text while the button is still made visible below.
							switch (com.getIs_agree()) {
							case 1://已拒绝
								vh.btn.setText("退款已拒绝");
								break;
							case 2://已同意
								vh.btn.setText("退款成功");
								break;
							case 3://待处理
								vh.btn.setText("待处理退款");
								break;
							}
						}else {
							vh.btn.setText("退款中");
						}
						break;
					case 2://退货
						if (isSell) {
							switch (com.getIs_agree()) {
							case 1://已拒绝
								vh.btn.setText("退货已拒绝");
								break;
							case 2://已同意
								// An express number counts as present only when it is non-null and
								// non-empty; seller rows with an agreed return and a number get
								// the confirm-receipt label.
								if (com.getReject_express_no()!=null&&!StringUtils.isEmpty(com.getReject_express_no())) {
									vh.btn.setText("确认收货");
								}else {
									vh.btn.setText("退货中");
								}
								break;
							case 3://待处理
								vh.btn.setText("待处理退货");
								break;
							}
						}else {
							// For a buyer with an agreed return, no express number yet shows the
							// fill-in-number label; once a number exists, the in-progress label
							// shows.
							if (com.getIs_agree() == 2) {
								if (com.getReject_express_no()!=null&&!StringUtils.isEmpty(com.getReject_express_no())) {
									vh.btn.setText("退货中");
								}else {
									vh.btn.setText("填写单号");
								}
								
							}else {
								vh.btn.setText("退货中");
							}
						}
						break;
					default:
						if (isSell) {
							switch (com.getIs_agree()) {
							case 1://已拒绝
								vh.btn.setText("退款已拒绝");
								break;
							case 2://已同意
								vh.btn.setText("退款成功");
								break;
							case 3://待处理
								vh.btn.setText("待处理退款");
								break;
							}
						}else {
							vh.btn.setText("查看退款");
						}
						break;
					}
					// Runs after every reject-status case, so handle status 1 always shows the
					// button whatever text was chosen.
					vh.btn.setVisibility(View.VISIBLE);
					break;
				// Completed handling shows a success label for refunds, and for returns only when
				// an express number exists. Reject status 0 and unknown values hide the button.
				case 2://已完成
					switch (com.getReject_status()) {
					case 1://退款
						vh.btn.setVisibility(View.VISIBLE);
						vh.btn.setText("退款成功");
						break;
					case 2://退货
						vh.btn.setVisibility(View.VISIBLE);
						if (com.getReject_express_no()!=null&&!StringUtils.isEmpty(com.getReject_express_no())) {
							vh.btn.setText("退货成功");
						}else {
							vh.btn.setText("退货中");
						}
						break;
					case 0://未申请售后
						vh.btn.setVisibility(View.GONE);
						break;
					default:
						vh.btn.setVisibility(View.GONE);
						break;
					}
					break;
				}
				
				break;
			}
			break;
		case 2://预售
			// Hidden first so any booking or item status without a case below stays hidden instead
			// of inheriting the recycled state.
			vh.btn.setVisibility(View.GONE);//默认预售的售后都不显示
			switch (com.getItem_status()) {
			case 1://未申请售后
				switch (com.getBooking_status()) {
				case 8:
				// Booking status 8 offers the refund or return button only when is_can_refund is
				// 1. Otherwise the default hidden state from above stands.
				if (com.getIs_can_refund() == 1) {
					switch (com.getReject_status()) {
					case 1://退款
						vh.btn.setText("退款");
						break;
					case 2://退货
						vh.btn.setText("退货");
						break;
					default:
						vh.btn.setText("退款");
						break;
					}
					if(isSell){
						vh.btn.setVisibility(View.GONE);
					}else {
						vh.btn.setVisibility(View.VISIBLE);
					}
				}
				break;
				case 9:
				switch (com.getReject_status()) {
				case 1://退款
					vh.btn.setText("退款");
					break;
				case 2://退货
					vh.btn.setText("退货");
					break;
				default:
					vh.btn.setText("退款");
					break;
				}
				if(isSell){
					vh.btn.setVisibility(View.GONE);
				}else {
					vh.btn.setVisibility(View.VISIBLE);
				}
				break;
				// Booking statuses 10, 11 and 12 show the apply label for both buyer and seller,
				// ignoring isSell.
				case 11:
				case 10:
				case 12:
					vh.btn.setText("申请售后");
					vh.btn.setVisibility(View.VISIBLE);
					break;
				}
				break;
			// Mirrors the non-presale after-sales display, except that buyers see view labels
			// instead of in-progress or fill-in-number labels.
			case 2://申请过售后
				switch (com.getHandle_status()) {
				case 1://处理中
					switch (com.getReject_status()) {
						case 1://退款
							if (isSell) {
								switch (com.getIs_agree()) {
								case 1://已拒绝
									vh.btn.setText("退款已拒绝");
									break;
								case 2://已同意
									vh.btn.setText("退款成功");
									break;
								case 3://待处理
									vh.btn.setText("待处理退款");
									break;
								}
							}else {
								vh.btn.setText("查看退款");
							}
						break;
						case 2://退货
						if (isSell) {
							switch (com.getIs_agree()) {
							case 1://已拒绝
								vh.btn.setText("退货已拒绝");
								break;
							case 2://已同意
								if (com.getReject_express_no()!=null&&!StringUtils.isEmpty(com.getReject_express_no())) {
									vh.btn.setText("确认收货");
								}else {
									vh.btn.setText("退货中");
								}
								break;
							case 3://待处理
								vh.btn.setText("待处理退货");
								break;
							}
						}else {
							vh.btn.setText("查看退货");
						}
						break;
						default:
						if (isSell) {
							switch (com.getIs_agree()) {
							case 1://已拒绝
								vh.btn.setText("退款已拒绝");
								break;
							case 2://已同意
								vh.btn.setText("退款成功");
								break;
							case 3://待处理
								vh.btn.setText("待处理退款");
								break;
							}
						}else {
							vh.btn.setText("查看退款");
						}
						break;
					}
					// As in the other branch, handle status 1 always ends visible whatever text
					// was set.
					vh.btn.setVisibility(View.VISIBLE);
					break;
				case 2://已完成
					switch (com.getReject_status()) {
					case 1://退款
						vh.btn.setVisibility(View.VISIBLE);
						vh.btn.setText("退款成功");
						break;
					case 2://退货
						vh.btn.setVisibility(View.VISIBLE);
						if (com.getReject_express_no()!=null&&!StringUtils.isEmpty(com.getReject_express_no())) {
							vh.btn.setText("退货成功");
						}else {
							vh.btn.setText("退货中");
						}
						break;
					case 0://未申请售后
						vh.btn.setVisibility(View.GONE);
						break;
					default:
						vh.btn.setVisibility(View.GONE);
						break;
					}
					break;
				}
				break;
			}
			break;
		}
		// A new listener replaces the previous one on each bind. It captures only position and
		// re-reads list.get(position) at click time, so it acts on whatever item sits at that
		// index then.
		vh.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Entity_commodity temp = list.get(position);
				switch (temp.getIs_group_booking()) {
				case 0:
				case 1:
					switch (temp.getItem_status()) {
					case 1://未申请售后
						switch (temp.getStatus()) {
						// Order statuses 2 and 9 pass 1 to the listener or activity, statuses 3, 5
						// and 6 pass 2, and status 10 passes 1. Other statuses do nothing on
						// click.
						case 2:
						case 9:
                            if (isSell) {
								if (itemclick != null) {
									itemclick.onChekedItemclick(list.get(position), 1);
								}
							}else {
								// For buyers, the item id is forwarded with a null last argument.
								Activity_returns_refunds.intent((Activity) context, 1, list.get(position).getItem_id(), null);
							}
							break;
						case 3:
						case 5:
						case 6:
                            if (isSell) {
								if (itemclick != null) {
									itemclick.onChekedItemclick(list.get(position), 2);
								}
							}else {
                                Activity_returns_refunds.intent((Activity) context, 2, list.get(position).getItem_id(), null);
                            }
							break;
						case 10:
                            if (isSell) {
								if (itemclick != null) {
									itemclick.onChekedItemclick(list.get(position), 1);
								}
							}else {
								Activity_returns_refunds.intent((Activity) context, 1, list.get(position).getItem_id(), null);
							}
							break;
						}
						break;
					case 2://申请过售后
					// Item status 9 is handled exactly like item status 2 on click.
					case 9:
						switch (temp.getReject_status()) {
						case 1://退款
							if(isSell){
								// Seller refunds: is_agree 1 opens the detail screen, 3 goes to
								// the listener with 1, and 2 does nothing for these codes.
								switch (temp.getIs_agree()) {
								case 1:
									//退款已被拒绝 查看退款详情页
									Activity_check_changing_refunding.intent(context, temp.getReject_id(), isSell);
									break;
								case 3:
									if (itemclick != null) {
										itemclick.onChekedItemclick(list.get(position), 1);
									}
									break;
								}
							}else {
								//查看退款详情页
								Activity_check_changing_refunding.intent(context, temp.getReject_id(), isSell);
							}
							break;
						case 2://退货
							if(isSell){
								switch (temp.getIs_agree()) {
								case 1:
									Activity_check_changing_refunding.intent(context, temp.getReject_id(), isSell);
									break;
								case 2:
									// Handled-status 1 with an express number goes to the confirm
									// listener, and without one opens the detail screen. Any other
									// handle status does nothing for codes 0 and 1, unlike the
									// presale branch.
									if (temp.getHandle_status() == 1) {
										if (temp.getReject_express_no()!=null &&! StringUtils.isEmpty(temp.getReject_express_no())) {
											if (confirmTheGoodsListener != null) {
												confirmTheGoodsListener.onConfirmTheGoodsItemclick(temp);//确认售后商品
											}
										}else {
											Activity_check_changing_refunding.intent(context, temp.getReject_id(), isSell);
										}
									}
									break;
								case 3:
									if (itemclick != null) {
										itemclick.onChekedItemclick(list.get(position), 2);
									}
									break;
								}
							}else {
								Activity_check_changing_refunding.intent(context, temp.getReject_id(), isSell);
							}
							break;
						}
						break;
					}
					break;
				case 2://预售
					// Presale clicks pass 2 for booking statuses 8, 10, 11 and 12. Booking status
					// 9 passes 2 to the listener but 1 to the activity.
					switch (temp.getItem_status()) {
					case 1://未申请售后
						switch (temp.getBooking_status()) {
						case 8:
                            if (isSell) {
								if (itemclick != null) {
									itemclick.onChekedItemclick(list.get(position), 2);
								}
							}else {
								Activity_returns_refunds.intent((Activity) context, 2, list.get(position).getItem_id(), null);
							}
							break;
						case 9:
                            if (isSell) {
								if (itemclick != null) {
									itemclick.onChekedItemclick(list.get(position), 2);
								}
							}else {
								Activity_returns_refunds.intent((Activity) context, 1, list.get(position).getItem_id(), null);
							}
							break;
						case 11:
						case 10:
						case 12:
                            if (isSell) {
								if (itemclick != null) {
									itemclick.onChekedItemclick(list.get(position), 2);
								}
							}else {
                                Activity_returns_refunds.intent((Activity) context, 2, list.get(position).getItem_id(), null);
							}
							break;
						}
						break;
					case 2://申请过售后
						switch (temp.getReject_status()) {
						case 1://退款
							// Presale seller refunds open the detail screen for is_agree 1 and 2,
							// and go to the listener with 1 for 3.
							if (isSell) {
								switch (temp.getIs_agree()) {
								case 1:
									//退款已被拒绝 查看退款详情页
									Activity_check_changing_refunding.intent(context, temp.getReject_id(), isSell);
									break;
								case 2:
									Activity_check_changing_refunding.intent(context, temp.getReject_id(), isSell);
									break;
								case 3:
									if (itemclick != null) {
										itemclick.onChekedItemclick(list.get(position), 1);
									}
									break;
								}
							}else {
								//查看退款详情页
								Activity_check_changing_refunding.intent(context, temp.getReject_id(), isSell);
							}
							break;
						case 2://退货
							if (isSell) {
								switch (temp.getIs_agree()) {
								case 1:
									Activity_check_changing_refunding.intent(context, temp.getReject_id(), isSell);
									break;
								case 2:
									// Unlike codes 0 and 1, a handle status other than 1 still
									// opens the detail screen here.
									if (temp.getHandle_status() == 1) {
										if (temp.getReject_express_no()!=null &&! StringUtils.isEmpty(temp.getReject_express_no())) {
											if (confirmTheGoodsListener != null) {
												confirmTheGoodsListener.onConfirmTheGoodsItemclick(temp);
											}
										}else {
											Activity_check_changing_refunding.intent(context, temp.getReject_id(), isSell);
										}
									}else {
										Activity_check_changing_refunding.intent(context, temp.getReject_id(), isSell);
									}
									break;
								case 3:
									if (itemclick != null) {
										itemclick.onChekedItemclick(list.get(position), 2);
									}
									break;
								}
							}else {
								Activity_check_changing_refunding.intent(context, temp.getReject_id(), isSell);
							}
							break;
						// Unmatched reject statuses act like refunds: is_agree 1 or 2 opens
						// details, 3 reaches the listener with 1, and buyers always open details.
						default:
							if (isSell) {
                                switch (temp.getIs_agree()) {
                                    case 1:
                                        Activity_check_changing_refunding.intent(context, temp.getReject_id(), isSell);
                                        break;
                                    case 2:
                                        Activity_check_changing_refunding.intent(context, temp.getReject_id(), isSell);
                                    break;
								case 3:
									if (itemclick != null) {
										itemclick.onChekedItemclick(list.get(position), 1);
									}
									break;
								}
							}else {
								Activity_check_changing_refunding.intent(context, temp.getReject_id(), isSell);
							}
							break;
						}
                    break;
                }
                break;
			}
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's views so recycled rows skip findViewById; it is stored as the row view's
	 * tag.
	 */
	private class ViewHolder{
		ImageView iv;
		TextView tv_tg_ys;
		TextView tv_title;
		TextView tv_current_price;
		TextView tv_original_price;
		TextView tv_specification;
		TextView tv_quantity;
		Button btn;
	}
	/**
	 * Callback for seller-side clicks; the int is 1 or 2 as chosen by the click tree above.
	 */
	public interface onItemclick {
		void onChekedItemclick(Entity_commodity com,int check);
	}
	public void setOnItemclick(onItemclick item){
		this.itemclick = item;
	}
	
	public interface ConfirmTheGoods {
		void onConfirmTheGoodsItemclick(Entity_commodity com);
	}
	/**
	 * Registers the listener used when a seller confirms a return that already has an express
	 * number.
	 */
	public void confirmTheGoodsListener(ConfirmTheGoods listener){
		this.confirmTheGoodsListener = listener;
	}
}
