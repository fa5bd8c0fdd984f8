package ai

import com.google.gson.JsonObject

/** The signed-in user as the backend sends it; [userData] holds the user's own added fields. */
class UserModel(val userData: JsonObject?)
