/*
 * Runs the sign-in screen's four requests through one ProfileModel and reports each result to the
 * view cast to SigninView. loadUserInfo, loadSigninInfo and submitSignin open a loading dialog and
 * close it in both callbacks. loadSigninRules runs without a dialog and reports problems through
 * showHint. Three handlers unwrap a BaseResponse and need a true result flag plus non-null data;
 * loadSigninInfo instead receives a SigninBean with its own flag and message. The requests share
 * no state beyond the context and repository.
 */
package app.presenter

import android.content.Context

import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.signin.SigninBean
import com.briretra.qzzj.bean.signin.SigninInfo
import com.briretra.qzzj.bean.signin.SigninRule
import com.briretra.qzzj.bean.user.User

import app.api.ApiErrorHolder
import app.callback.ResultCallback
import app.contract.BaseSigninPresenter
import app.contract.SigninView
import app.model.ProfileModel

class SigninPresenter constructor(mContext: Context): BaseSigninPresenter() {
    private val context:Context = mContext

    private val repository = ProfileModel()

    override fun loadUserInfo(map: HashMap<*, *>) {
        (getView() as SigninView?)?.showLoadingDialog("")
        // The star-projected map is passed to the repository unchanged.
        repository.fetchBookmarks(context, map, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError?) {
                (getView() as SigninView?)?.hideLoadingDialog()
                (getView() as SigninView?)?.showSigninSuccess()
            }

            override fun onNext(o: Any?) {
                (getView() as SigninView?)?.hideLoadingDialog()
                @Suppress("UNCHECKED_CAST")
                val response:BaseResponse<User> = o as BaseResponse<User>
                // A false flag or null data goes to showSigninSuccess, the same call the error
                // path uses, and returns before the !! unwrap.
                if ((!response.isResult) || null == response.data){
                    (getView() as SigninView?)?.showSigninSuccess()
                    return
                }
                (getView() as SigninView?)?.showUser(response.data!!)
            }
        })
    }

    override fun loadSigninInfo(map: HashMap<*, *>) {
        (getView() as SigninView?)?.showLoadingDialog("")
        repository.fetchLikes(context, map, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError?) {
                (getView() as SigninView?)?.hideLoadingDialog()
                (getView() as SigninView?)?.showError("请求失败")
            }

            override fun onNext(o: Any?) {
                (getView() as SigninView?)?.hideLoadingDialog()
                // This payload is cast straight to the non-generic SigninBean, not to a
                // BaseResponse wrapper, so the cast needs no unchecked suppression.
                val bean:SigninBean = o as SigninBean
                if (bean.isResult){
                    (getView() as SigninView?)?.showSigninBean(bean)
                }else{
                    (getView() as SigninView?)?.showError(bean.msg)
                }
            }
        })
    }

    override fun loadSigninRules(map: HashMap<*, *>) {
        repository.fetchShares(context, map, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError?) {
                (getView() as SigninView?)?.showHint("请求失败")
            }

            override fun onNext(o: Any?) {
                @Suppress("UNCHECKED_CAST")
                val response:BaseResponse<SigninRule> = o as BaseResponse<SigninRule>
                // Rules are shown only when the flag is true and data, its rule collection and at
                // least one rule are all present; a zero-size rule list sends the server msg to
                // showHint instead.
                if (response.isResult && null != response.data && null != response.data!!.rule && response.data!!.rule.size > 0){
                    (getView() as SigninView?)?.showHistory(response.data!!.rule)
                }else{
                    (getView() as SigninView?)?.showHint(response.msg)
                }
            }
        })
    }

    override fun submitSignin(map: HashMap<*, *>) {
        (getView() as SigninView?)?.showLoadingDialog("")
        repository.fetchDetail(context, map, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError?) {
                (getView() as SigninView?)?.hideLoadingDialog()
                (getView() as SigninView?)?.showMessage("请求失败")
            }

            override fun onNext(o: Any?) {
                (getView() as SigninView?)?.hideLoadingDialog()
                @Suppress("UNCHECKED_CAST")
                val response:BaseResponse<SigninInfo> = o as BaseResponse<SigninInfo>
                // On failure the server's msg goes to showMessage, while a transport error shows a
                // fixed text.
                if (response.isResult && null != response.data){
                    (getView() as SigninView?)?.showSigninInfo(response.data!!)
                }else{
                    (getView() as SigninView?)?.showMessage(response.msg)
                }
            }
        })
    }

}
