/*
 * Token requests that report to MultiSelectView. Most take the parameter map and then a token or
 * tokenId string. clearToken takes nothing, and bindToken skips the map, taking two strings and an
 * int type.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class TokenPresenter extends BasePresenter<MultiSelectView> {
	public abstract void requestToken(HashMap<String,Object> params);
	public abstract  void bindToken(String target, String identifier, int type);
	public abstract  void clearToken();
	public abstract void refreshToken(HashMap<String,Object> params,String token);
	public abstract void revokeToken(HashMap<String,Object> params,String token);
	/**
	 * validateToken adds a fingerprint after the token. Both are Strings, so swapped arguments
	 * compile.
	 */
	public abstract void validateToken(HashMap<String,Object> params,String token, String fingerprint);
	public abstract void loadTokenInfo(HashMap<String,Object> params,String token);
	public abstract void saveTokenInfo(HashMap<String,Object> params,String token);
	public abstract void checkToken(HashMap<String,Object> params,String token);
	public abstract void encodeToken(HashMap<String,Object> params,String tokenId);
	/**
	 * decodeToken and signToken share the signature map, tokenId, keyId, so only the method name
	 * selects between them.
	 */
	public abstract void decodeToken(HashMap<String,Object> params,String tokenId, String keyId);
	public abstract void signToken(HashMap<String, Object> params, String tokenId, String keyId);
	public abstract void verifyToken(HashMap<String,Object> params,String tokenId);
	/**
	 * exchangeToken and pollToken each take a second String after tokenId, a scope or a check
	 * code, that the compiler cannot tell apart.
	 */
	public abstract void exchangeToken(HashMap<String,Object> params,String tokenId, String scope);
	public abstract void expireToken(HashMap<String,Object> params,String tokenId);
	public abstract void pollToken(HashMap<String,Object> params,String tokenId, String checkCode);
}
