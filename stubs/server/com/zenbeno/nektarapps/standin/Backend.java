package com.zenbeno.nektarapps.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zenbeno.nektarapps.standin.StandInServer.Answer;
import com.zenbeno.nektarapps.standin.StandInServer.Call;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend: what the server stand-in ({@link StandInServer}) answers. It
 * starts from the seed data file (stubs/server/seed.json), keeps everything the app sends in memory
 * and computes each answer from what it keeps. Answers are the NektarResult envelope (success,
 * message, value) except for log in, which answers as a token endpoint. Every call but log in, the
 * password-reset page and a picture from storage needs a token that log in gave
 * ("Authorization: bearer <token>").
 */
public final class Backend {

    private final JsonObject data;
    /**
     * Maps a token to the user object inside data itself, so later changes to that user show
     * through. Entries are never removed, so a token keeps working for the Backend's whole life
     * whatever expires_in says.
     */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /**
     * Ids for messages, tasks and comments; the first handed out is 1001, since incrementAndGet
     * adds before it returns.
     */
    private final AtomicInteger nextId = new AtomicInteger(1000);

    Backend(File seed) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The stored data, by collection name as in the seed file. */
    public synchronized JsonArray list(String name) {
        // A missing or non-array collection is replaced by an empty array stored in data, so what
        // callers add to the result is kept.
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    static JsonObject envelope(boolean success, String message, JsonElement value) {
        JsonObject result = new JsonObject();
        result.addProperty("success", success);
        result.addProperty("message", message);
        result.add("value", value == null ? JsonNull.INSTANCE : value);
        return result;
    }

    private static Answer ok(JsonElement value) {
        return Answer.json(200, envelope(true, "Success", value));
    }

    private static Answer ok(String message, JsonElement value) {
        return Answer.json(200, envelope(true, message, value));
    }

    /** A refusal: the envelope with success false and why, as the server sends it (HTTP 200). */
    private static Answer fail(String message) {
        return Answer.json(200, envelope(false, message, null));
    }

    synchronized Answer answer(Call call) {
        if (call.resource.equals("authenticate_user_post_beta")) {
            return logIn(call);
        }
        if (call.resource.equals("forgot_password_page")) {
            return forgotPassword(call);
        }
        if (call.resource.equals("nektar_image_storage")) {
            // Storage answers a picture by its id alone: its addresses carry no token.
            return image(call.arg(1));
        }
        String authorization = call.headers.getOrDefault("authorization", "");
        // The token is whatever follows the first space of the header, whatever the scheme word
        // ("bearer abc" gives "abc"). A header without a space falls back to the token query
        // parameter.
        String token = authorization.contains(" ") ? authorization.substring(authorization.indexOf(' ') + 1) : call.query("token");
        // A missing token looks up "", which log in never stores, since its tokens are 32 hex
        // characters.
        JsonObject user = tokens.get(token == null ? "" : token);
        if (user == null) {
            return Answer.json(401, envelope(false, "Authorization has been denied for this request.", null));
        }
        return answer(call, user);
    }

    // ---- Log in ------------------------------------------------------------------------------------

    private Answer logIn(Call call) {
        // Read as a URL-encoded form: a pair without '=' or with an empty name is dropped, '+'
        // becomes a space before decoding, and a repeated name keeps its last value.
        Map<String, String> form = new HashMap<>();
        for (String pair : call.body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(StandInServer.decode(pair.substring(0, eq).replace("+", " ")), StandInServer.decode(pair.substring(eq + 1).replace("+", " ")));
            }
        }
        String userName = form.getOrDefault("username", "");
        // find ignores case, so the user name matches in any case; the password comparison below
        // does not ignore case.
        JsonObject user = find(list("users"), "UserName", userName);
        JsonObject error = new JsonObject();
        if (userName.trim().isEmpty()) {
            error.addProperty("error", "invalid_request");
            error.addProperty("error_description", "The user name is empty.");
        } else if (user == null || !str(user, "Password").equals(form.getOrDefault("password", ""))) {
            error.addProperty("error", "invalid_grant");
            error.addProperty("error_description", "The user name or password is incorrect.");
        } else if (!str(user, "TwoFactorCode").isEmpty() && !str(user, "TwoFactorCode").equals(form.getOrDefault("2fa_code", ""))) {
            // A user with a TwoFactorCode must send it. Sending no 2fa_code gives 2fa_required;
            // sending a wrong or empty one gives 2fa_invalid.
            error.addProperty("error", form.containsKey("2fa_code") ? "2fa_invalid" : "2fa_required");
            error.addProperty("error_description", form.containsKey("2fa_code") ? "The code is not valid." : "Enter the code sent to you.");
        }
        if (error.size() > 0) {
            return Answer.json(400, error);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JsonObject client = find(list("clients"), "ClientID", str(user, "ClientID"));
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", 604800);
        // A key the user lacks is answered as null, so the answer carries every one of these keys.
        for (String key : new String[] {"UserID", "IdentityID", "UserName", "FullName", "Email", "Phone", "AvatarID", "ClientID", "RegionCode", "IntercomUserHash", "IsNektarAdmin"}) {
            answer.add(key, user.has(key) ? user.get(key) : JsonNull.INSTANCE);
        }
        answer.add("ClientName", client != null ? client.get("ClientName") : JsonNull.INSTANCE);
        answer.add("DatabaseID", client != null ? client.get("DatabaseID") : JsonNull.INSTANCE);
        return Answer.json(200, answer);
    }

    /**
     * The password-reset web page (no log in): a form for the user name; sent, it mails the user a
     * reset link (kept with the e-mails).
     */
    private Answer forgotPassword(Call call) {
        String text = "<form method=\"post\"><input name=\"username\"/><button>Reset password</button></form>";
        if (call.method.equals("POST")) {
            // The leading "username=" is dropped and all the rest of the body is taken as the
            // name, so any further field would become part of it.
            String userName = StandInServer.decode(call.body.replaceFirst("^username=", "").replace("+", " "));
            JsonObject user = find(list("users"), "UserName", userName);
            text = user == null ? "<p>No such user.</p>" + text : "<p>A link to reset your password was sent to your e-mail address.</p>";
            if (user != null) {
                JsonObject email = new JsonObject();
                email.add("To", user.get("Email"));
                email.addProperty("Subject", "Reset your password");
                list("emails").add(email);
            }
        }
        return new Answer(200, "text/html; charset=utf-8", ("<html><body><h1>Reset password</h1>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- Everything else ---------------------------------------------------------------------------

    private Answer answer(Call call, JsonObject user) {
        JsonObject body = call.json();
        switch (call.resource) {
            // Users, clients, sync
            case "fetch_user_id_for_username_get_beta": {
                JsonObject found = find(list("users"), "UserName", call.arg(0));
                return found == null ? fail("No such user.") : ok(found.get("UserID"));
            }
            case "fetch_user_get_beta": {
                JsonObject found = find(list("users"), "UserID", call.arg(0));
                if (found == null) {
                    return fail("No such user.");
                }
                // without works on a deep copy, so the stored user keeps its password and code.
                JsonObject answer = without(found, "Password", "TwoFactorCode");
                JsonObject client = find(list("clients"), "ClientID", str(found, "ClientID"));
                answer.add("ClientName", client != null ? client.get("ClientName") : JsonNull.INSTANCE);
                return ok(answer);
            }
            case "get_user_avatar_image_get_beta": {
                JsonObject found = find(list("users"), "UserID", call.arg(0));
                // An unknown user gives image(""), the placeholder picture with status 404.
                return image(found == null ? "" : str(found, "AvatarID"));
            }
            case "upload_user_avatar_post_beta": {
                JsonObject found = find(list("users"), "UserID", call.arg(0));
                String base64 = str(body, "UploadedImageBase64");
                if (found == null || base64.isEmpty()) {
                    return fail(found == null ? "No such user." : "No image.");
                }
                found.addProperty("AvatarID", storeImage(base64));
                found.addProperty("HasProfilePic", true);
                return ok("Picture uploaded.", found.get("AvatarID"));
            }
            case "fetch_client_details_get_beta":
                return one(find(list("clients"), "ClientID", call.arg(0)), "No such client.");
            case "fetch_client_settings_get_beta":
                return one(find(list("clientSettings"), "ClientID", call.arg(0)), "No such client.");
            case "check_for_sync_get_beta": {
                // The app sends its last sync as "M/d/yyyy h:mm:ss a" (Kotlin sync) or "yyyy-MM-dd HH:mm:ss" (UTC).
                Date since = utcDate(call.query("lastSyncDate"), "M/d/yyyy h:mm:ss a", "yyyy-MM-dd HH:mm:ss");
                // True means the app must fetch its definitions again. That happens when
                // lastSyncDate is missing, readable in neither format, or earlier than
                // definitionsModified.
                return ok(new JsonPrimitive(since == null || since.before(utcDate(str(data, "definitionsModified"), "yyyy-MM-dd HH:mm:ss"))));
            }
            case "fetch_mobile_permissions_get_beta":
                return ok(list("permissions"));
            case "fetch_asset_elements_get_beta":
                return ok(list("assetElements"));
            case "fetch_asset_type_defs_t_get_beta":
                return ok(list("assetTypes"));
            case "fetch_list_items_get_beta":
                return ok(list("listItems"));
            case "fetch_task_definitions_get_beta":
                return ok(list("taskDefinitions"));
            case "fetch_contacts_get_beta":
                return ok(list("contacts"));
            case "fetch_contact_types_get_beta":
                return ok(list("contactTypes"));
            case "fetch_contact_companies_get_beta":
                return ok(list("contactCompanies"));
            case "fetch_project_contacts_get_beta":
                return ok(list("projectContacts"));
            case "fetch_projects_get_beta":
                return ok(list("projects"));

            // Messages: each stored message belongs to one user (OwnerUserID); a sent message is
            // stored once for its sender (IsSent) and once in each recipient's inbox (folder 0).
            case "fetch_new_message_count_get_beta": {
                int count = 0;
                for (JsonObject message : ownMessages(user)) {
                    // Counts only messages still unread, not deleted and received rather than
                    // sent, of the type named in the path, whatever its case.
                    if (!bool(message, "IsRead") && !bool(message, "IsDeleted") && !bool(message, "IsSent")
                            && call.arg(0).equalsIgnoreCase(str(message, "MessageType"))) {
                        count++;
                    }
                }
                return ok(new JsonPrimitive(count));
            }
            case "fetch_message_folders_get_beta":
                return ok(list("messageFolders"));
            case "fetch_new_messages_since_date_get_beta": {
                String since = call.query("sinceDate") == null ? "" : call.query("sinceDate");
                JsonArray messages = new JsonArray();
                for (JsonObject message : ownMessages(user)) {
                    // DateSent is stored as yyyy-MM-ddTHH:mm:ss, so text order is time order only
                    // for a sinceDate in that form. A missing sinceDate is "", which every message
                    // passes.
                    if (str(message, "DateSent").compareTo(since) >= 0) {
                        messages.add(messageAnswer(message));
                    }
                }
                return ok(messages);
            }
            case "delete_message_delete_beta":
                // The first delete marks a message deleted; deleting it again purges it, after
                // which ownMessages and changeMessage no longer see it.
                return changeMessage(user, call.arg(0), message -> message.addProperty(bool(message, "IsDeleted") ? "IsPurged" : "IsDeleted", true));
            case "restore_message_put_beta":
                return changeMessage(user, call.arg(0), message -> message.addProperty("IsDeleted", false));
            case "mark_message_as_read_put_beta":
                return changeMessage(user, call.arg(0), message -> message.addProperty("IsRead", true));
            case "move_message_put_beta": {
                String folder = str(body, "FolderID");
                // Folder 0 is the top of the messages tree (the inbox itself).
                if (!folder.equals("0") && find(list("messageFolders"), "FolderID", folder) == null) {
                    return fail("No such folder.");
                }
                return changeMessage(user, call.arg(0), message -> message.addProperty("FolderID", Integer.parseInt(folder)));
            }
            case "send_message_post_beta": {
                // Every recipient is checked before anything is stored, so one unknown id stores
                // no copy at all. With two recipients, the inbox copies get ids n+1 and n+2 and
                // the sender's copy gets n+3, which is the id answered.
                JsonArray to = array(body, "ToUserIDs");
                if (to.size() == 0) {
                    return fail("A message needs at least one recipient.");
                }
                StringBuilder names = new StringBuilder();
                for (JsonElement id : to) {
                    JsonObject recipient = find(list("users"), "UserID", id.getAsString());
                    if (recipient == null) {
                        return fail("No such user: " + id.getAsString() + ".");
                    }
                    names.append(names.length() > 0 ? "," : "").append(str(recipient, "UserName"));
                }
                JsonObject sent = new JsonObject();
                sent.addProperty("FolderID", 0);
                sent.addProperty("MessageType", "Message");
                sent.add("FromUserID", user.get("UserID"));
                sent.add("FromUsername", user.get("UserName"));
                sent.addProperty("ToUsers", names.toString());
                sent.addProperty("Subject", str(body, "Subject"));
                sent.addProperty("MessageBody", str(body, "MessageBody"));
                sent.addProperty("DateSent", now());
                sent.addProperty("IsDeleted", false);
                for (JsonElement id : to) {
                    JsonObject received = sent.deepCopy();
                    received.addProperty("MessageID", nextId.incrementAndGet());
                    received.add("OwnerUserID", id);
                    received.addProperty("IsRead", false);
                    received.addProperty("IsSent", false);
                    list("messages").add(received);
                }
                sent.addProperty("MessageID", nextId.incrementAndGet());
                sent.add("OwnerUserID", user.get("UserID"));
                sent.addProperty("IsRead", true);
                sent.addProperty("IsSent", true);
                list("messages").add(sent);
                return ok(sent.get("MessageID"));
            }

            // Assets: existence, search, details, photos, files
            case "check_for_asset_get_beta":
            case "check_for_asset_t_validity_get_beta":
                // Here any value of returnValidTaskDefIDs, even "false", asks for the task
                // definitions; the v6 call below wants "true".
                return ok(existence(call.arg(0), call.query("returnValidTaskDefIDs") != null));
            case "check_for_asset_t_validity_v6_get_beta": {
                JsonArray answers = new JsonArray();
                // One existence answer per number, in the order the numbers were sent.
                JsonArray numbers = body.has("AssetNumbers") ? body.getAsJsonArray("AssetNumbers") : new JsonArray();
                for (JsonElement number : numbers) {
                    answers.add(existence(number.getAsString(), "true".equalsIgnoreCase(call.query("returnValidTaskDefIDs"))));
                }
                return ok(answers);
            }
            case "fetch_asset_identifier_by_asset_id_get_beta":
            case "fetch_asset_identifier_by_asset_id_t_get_beta": {
                JsonObject asset = find(list("assets"), "AssetID", call.arg(0));
                return asset == null ? fail("No such asset.") : ok(asset.get("Identifier"));
            }
            case "fetch_asset_identifier_by_tag_id_get": {
                JsonObject asset = find(list("assets"), "AssetNumber", call.arg(0));
                return asset == null ? fail("No such asset.") : ok(asset.get("TagID"));
            }
            case "search_assets_by_value_get_beta":
            case "search_assets_by_value_t_get_beta":
                return ok(search(call));
            case "assets_in_gps_area_get_beta":
            case "fetch_assets_in_area_t_get_beta":
                return ok(inArea(call.query("searchArea")));
            case "fetch_asset_details_get_beta":
            case "fetch_asset_details_t_get_beta": {
                JsonObject asset = find(list("assets"), "AssetID", call.arg(0));
                if (asset == null) {
                    return fail("No such asset.");
                }
                JsonArray elements = elements(asset);
                // Only the "_t_" resources get the asset's fields with its elements; the others
                // get the element list alone.
                if (call.resource.contains("_t_")) {
                    JsonObject details = without(asset, "Photos", "Links", "Files");
                    details.add("AssetIdentifier", asset.get("Identifier"));
                    details.add("CreatedDate", asset.get("Created"));
                    details.add("ElementValues", elements);
                    return ok(details);
                }
                return ok(elements);
            }
            case "fetch_asset_links_get_beta":
                return assetPart(call.arg(0), "Links");
            case "fetch_asset_gallery_photos_get_beta":
                return assetPart(call.arg(0), "Photos");
            case "fetch_asset_folders_get_beta":
            case "get_egnyte_asset_folder_get_beta": {
                JsonObject asset = find(list("assets"), "AssetID", call.arg(0));
                if (asset == null) {
                    return fail("No such asset.");
                }
                String path = call.arg(1);
                JsonObject folder = new JsonObject();
                folder.add("Folders", new JsonArray());
                folder.add("Files", new JsonArray());
                for (JsonObject file : objects(array(asset, "Files"))) {
                    // The path must match exactly, case included. Entries marked IsFolder go under
                    // Folders.
                    if (str(file, "Path").equals(path)) {
                        folder.getAsJsonArray(bool(file, "IsFolder") ? "Folders" : "Files").add(file);
                    }
                }
                return ok(folder);
            }
            case "get_asset_avatar_image_get_beta": {
                JsonObject asset = find(list("assets"), "AssetID", call.arg(0));
                JsonArray photos = asset == null ? new JsonArray() : array(asset, "Photos");
                // An asset without photos gives the placeholder with 404. array() adds an empty
                // Photos array to a stored asset that had none.
                return image(photos.size() == 0 ? "" : str(photos.get(0).getAsJsonObject(), "ImageID"));
            }
            case "upload_asset_gallery_photo_post_beta": {
                JsonObject asset = find(list("assets"), "AssetID", call.arg(0));
                if (asset == null) {
                    return fail("No such asset.");
                }
                String id = storeImage(str(body, "UploadedImageBase64"));
                JsonObject photo = new JsonObject();
                photo.addProperty("ImageID", id);
                photo.add("Comment", body.get("Comment"));
                photo.add("DateTime", body.get("DateTime"));
                photo.addProperty("ImageType", "Photo");
                photo.addProperty("Path", "api/storage/photo/" + id);
                array(asset, "Photos").add(photo);
                return ok("Photo uploaded.", new JsonPrimitive(id));
            }
            case "delete_asset_gallery_photo_delete_beta": {
                JsonObject asset = find(list("assets"), "AssetID", call.arg(0));
                JsonObject photo = asset == null ? null : find(array(asset, "Photos"), "ImageID", call.arg(1));
                if (photo == null) {
                    return fail("No such photo.");
                }
                array(asset, "Photos").remove(photo);
                return ok("Photo deleted.", null);
            }
            case "rotate_image_put_beta": {
                JsonObject image = find(list("images"), "ImageID", call.arg(1));
                if (image == null) {
                    return fail("No such image.");
                }
                // Each call adds 90 degrees, wrapping from 270 to 0. Only the Rotation field
                // changes; image() still serves the stored bytes as uploaded.
                image.addProperty("Rotation", (image.has("Rotation") ? image.get("Rotation").getAsInt() + 90 : 90) % 360);
                return ok("Image rotated.", null);
            }
            case "upload_image_post_beta": {
                String base64 = str(body, "UploadedImageBase64");
                return base64.isEmpty() ? fail("No image.") : ok("Image uploaded.", new JsonPrimitive(storeImage(base64)));
            }
            case "delete_image_delete_beta": {
                JsonObject image = find(list("images"), "ImageID", call.arg(1));
                if (image == null) {
                    return fail("No such image.");
                }
                list("images").remove(image);
                return ok("Image deleted.", null);
            }
            case "delete_asset_by_asset_id_delete_beta":
            case "delete_asset_by_asset_id_t_delete_beta": {
                JsonObject asset = find(list("assets"), "AssetID", call.arg(0));
                if (asset == null) {
                    return fail("No such asset.");
                }
                list("assets").remove(asset);
                return ok("Asset deleted.", null);
            }

            // Creating assets and tags
            case "insert_new_asset_post_beta":
                return newAsset(legacyAsset(body), user);
            case "insert_new_asset_t_post_beta":
                return newAsset(body, user);
            case "clone_tag_post_beta":
            case "clone_tag_t_post_beta": {
                JsonObject original = findAsset(call.arg(0));
                String number = str(body, "NewAssetNumber");
                if (original == null || number.isEmpty() || find(list("assets"), "AssetNumber", number) != null) {
                    return fail(original == null ? "No such tag." : "The new tag already exists.");
                }
                // The copy keeps all the original's fields, links and files included; photos go
                // unless ClonePics is "true".
                JsonObject copy = original.deepCopy();
                copy.addProperty("AssetID", UUID.randomUUID().toString());
                copy.addProperty("AssetNumber", number);
                copy.addProperty("TagID", number);
                copy.addProperty("Created", now());
                if (!"true".equalsIgnoreCase(str(body, "ClonePics"))) {
                    copy.add("Photos", new JsonArray());
                }
                list("assets").add(copy);
                if ("true".equalsIgnoreCase(str(body, "CloneTasks"))) {
                    // Loops over a deep copy of the tasks, so appending to the stored list inside
                    // the loop doesn't disturb it, and each task added is already its own object.
                    for (JsonObject task : objects(list("tasks").deepCopy())) {
                        if (str(task, "AssetID").equals(str(original, "AssetID"))) {
                            task.addProperty("TaskID", nextId.incrementAndGet());
                            task.add("AssetID", copy.get("AssetID"));
                            list("tasks").add(task);
                        }
                    }
                }
                return ok("Tag cloned.", copy.get("AssetID"));
            }
            case "replace_tag_put_beta":
            case "replace_tag_t_put_beta": {
                JsonObject asset = findAsset(call.arg(0));
                String number = str(body, "NewAssetNumber");
                if (asset == null || number.isEmpty() || find(list("assets"), "AssetNumber", number) != null) {
                    return fail(asset == null ? "No such tag." : "The new tag already exists.");
                }
                asset.addProperty("AssetNumber", number);
                asset.addProperty("TagID", number);
                return ok("Tag replaced.", asset.get("AssetID"));
            }

            // Tasks
            case "fetch_task_data_header_counts_get_beta": {
                // One header per definition that has at least one task on the asset, in the
                // definitions' order.
                JsonArray counts = new JsonArray();
                for (JsonObject definition : objects(list("taskDefinitions"))) {
                    int count = 0;
                    for (JsonObject task : objects(list("tasks"))) {
                        if (str(task, "AssetID").equals(call.arg(0)) && str(task, "TaskDefID").equals(str(definition, "TaskDefID"))) {
                            count++;
                        }
                    }
                    if (count > 0) {
                        JsonObject header = new JsonObject();
                        header.add("TaskDefID", definition.get("TaskDefID"));
                        header.add("TaskName", definition.get("TaskName"));
                        header.add("OperationName", definition.get("OperationName"));
                        header.addProperty("Count", count);
                        counts.add(header);
                    }
                }
                return ok(counts);
            }
            case "fetch_task_data_headers_by_task_def_id_get_beta":
            case "fetch_task_data_headers_by_task_def_id_t_get_beta": {
                JsonArray tasks = new JsonArray();
                for (JsonObject task : objects(list("tasks"))) {
                    if (str(task, "AssetID").equals(call.arg(0)) && str(task, "TaskDefID").equals(call.arg(1))) {
                        tasks.add(task);
                    }
                }
                return ok(tasks);
            }
            case "fetch_task_details_by_task_id_get_beta": {
                // A task's elements: its definition's elements, each with the value recorded for it.
                JsonObject task = find(list("tasks"), "TaskID", call.arg(0));
                JsonObject definition = task == null ? null : find(list("taskDefinitions"), "TaskDefID", str(task, "TaskDefID"));
                if (definition == null) {
                    return fail("No such task.");
                }
                JsonArray elements = new JsonArray();
                for (JsonObject section : objects(array(definition, "Sections"))) {
                    for (JsonObject element : objects(array(section, "Elements"))) {
                        // A recorded value is matched by its ElementDefID against the definition's
                        // ElementID; an element with no recorded value answers "".
                        JsonObject recorded = find(array(task, "ElementValues"), "ElementDefID", str(element, "ElementID"));
                        JsonObject value = without(element, "ExtendedDefs");
                        value.add("TaskID", task.get("TaskID"));
                        value.addProperty("Value", recorded == null ? "" : str(recorded, "Value"));
                        elements.add(value);
                    }
                }
                return ok(elements);
            }
            case "insert_new_task_post":
            case "insert_new_task_post_beta":
                return newTasks(body, body.has("AssetID") ? single(body.get("AssetID")) : new JsonArray(), user);
            case "insert_new_task_v7_post_beta": {
                JsonObject task = body.has("Task") ? body.getAsJsonObject("Task") : new JsonObject();
                JsonArray assets = body.has("AssetIDs") ? body.getAsJsonArray("AssetIDs") : task.has("AssetID") ? single(task.get("AssetID")) : new JsonArray();
                Answer answer = newTasks(task, assets, user);
                // newTasks gives an Answer, so success is read back out of its bytes. The
                // notification e-mail is kept only when the tasks were stored.
                boolean stored = JsonParser.parseString(new String(answer.bytes, StandardCharsets.UTF_8)).getAsJsonObject().get("success").getAsBoolean();
                if (stored && body.has("NotificationContacts") && body.getAsJsonArray("NotificationContacts").size() > 0) {
                    JsonObject email = new JsonObject();
                    email.add("ContactsToNotify", body.get("NotificationContacts"));
                    email.add("Comments", body.get("NotificationComments"));
                    email.add("AssetIDs", assets);
                    list("emails").add(email);
                }
                return answer;
            }
            case "delete_task_by_task_id_delete_beta": {
                JsonObject task = find(list("tasks"), "TaskID", call.arg(0));
                if (task == null) {
                    return fail("No such task.");
                }
                list("tasks").remove(task);
                return ok("Task deleted.", null);
            }
            case "send_task_scan_email_post_beta":
            case "send_task_scan_email_post_t_beta":
            case "send_info_email_post_beta":
            case "send_info_email_post_t_beta": {
                JsonArray to = body.has("ContactsToNotify") ? body.getAsJsonArray("ContactsToNotify") : new JsonArray();
                // The asset may be named by id or by number. The whole body is kept as the e-mail.
                if (to.size() == 0 || findAsset(str(body, "AssetID")) == null) {
                    return fail(to.size() == 0 ? "No contacts to notify." : "No such asset.");
                }
                list("emails").add(body);
                return ok("Contacts notified.", null);
            }

            // Work orders
            case "fetch_work_order_count_get_beta": {
                int total = 0;
                int overdue = 0;
                // now() begins with yyyy-MM-dd, so a DueDate in that form that sorts before
                // today's is overdue; one due today is not.
                String today = now().substring(0, 10);
                for (JsonObject order : objects(list("workOrders"))) {
                    if (!str(order, "Status").equals("Completed") && assignedTo(order, user)) {
                        total++;
                        if (!str(order, "DueDate").isEmpty() && str(order, "DueDate").compareTo(today) < 0) {
                            overdue++;
                        }
                    }
                }
                JsonObject counts = new JsonObject();
                counts.addProperty("OverdueCount", overdue);
                counts.addProperty("TotalCount", total);
                return ok(counts);
            }
            case "fetch_work_orders_get_beta": {
                // The user's work orders, of one status when "status" names one.
                String status = call.query("status");
                JsonArray orders = new JsonArray();
                for (JsonObject order : objects(list("workOrders"))) {
                    // A missing or empty status lists all the user's orders; otherwise the status
                    // must match exactly, case included.
                    if (assignedTo(order, user) && (status == null || status.isEmpty() || str(order, "Status").equals(status))) {
                        orders.add(without(order, "AssignedUsers", "CustomFields", "LineItems", "Comments"));
                    }
                }
                return ok(orders);
            }
            case "fetch_work_order_get_beta":
            case "fetch_work_order_t_get_beta": {
                JsonObject order = find(list("workOrders"), "WorkOrderID", call.arg(0));
                if (order == null) {
                    return fail("No such work order.");
                }
                JsonObject answer = without(order, "AssignedUsers", "CustomFields", "LineItems", "Comments");
                JsonObject mine = find(array(order, "AssignedUsers"), "UserID", str(user, "UserID"));
                answer.addProperty("IsUserAssigned", mine != null);
                answer.addProperty("UserStatus", mine == null ? "" : str(mine, "Status"));
                int accepted = 0;
                int declined = 0;
                for (JsonObject assigned : objects(array(order, "AssignedUsers"))) {
                    accepted += str(assigned, "Status").equals("Accepted") ? 1 : 0;
                    declined += str(assigned, "Status").equals("Declined") ? 1 : 0;
                }
                answer.addProperty("TotalAssigned", array(order, "AssignedUsers").size());
                answer.addProperty("TotalAccepted", accepted);
                answer.addProperty("TotalDeclined", declined);
                int referenced = 0;
                for (JsonObject task : objects(list("tasks"))) {
                    referenced += str(task, "WorkOrderID").equals(str(order, "WorkOrderID")) ? 1 : 0;
                }
                answer.addProperty("ReferencedTaskCount", referenced);
                return ok(answer);
            }
            case "fetch_work_order_assigned_to_info_get_beta":
                return orderPart(call.arg(0), "AssignedUsers");
            case "fetch_work_order_custom_field_values_get_beta":
                return orderPart(call.arg(0), "CustomFields");
            case "fetch_work_order_comments_get_beta": {
                JsonObject order = find(list("workOrders"), "WorkOrderID", call.arg(0));
                return order == null ? fail("No such work order.") : ok(inLocalTime(array(order, "Comments"), call.query("timezoneOffset")));
            }
            case "fetch_work_order_line_items_get_beta": {
                JsonObject order = find(list("workOrders"), "WorkOrderID", call.arg(0));
                if (order == null) {
                    return fail("No such work order.");
                }
                JsonArray items = new JsonArray();
                for (JsonObject item : objects(array(order, "LineItems"))) {
                    JsonObject copy = without(item, "Comments", "TaskDefs");
                    // The comment count is sent as text, not as a number.
                    copy.addProperty("NumberOfComments", String.valueOf(array(item, "Comments").size()));
                    items.add(copy);
                }
                return ok(items);
            }
            case "fetch_work_order_line_item_comments_get_beta": {
                JsonObject item = lineItem(call);
                return item == null ? fail("No such line item.") : ok(inLocalTime(array(item, "Comments"), call.query("timezoneOffset")));
            }
            case "fetch_work_order_line_item_task_defs_get_beta": {
                JsonObject item = lineItem(call);
                if (item == null) {
                    return fail("No such line item.");
                }
                JsonArray definitions = new JsonArray();
                for (JsonObject definition : objects(array(item, "TaskDefs"))) {
                    JsonObject copy = definition.deepCopy();
                    JsonArray instances = new JsonArray();
                    for (JsonObject task : objects(list("tasks"))) {
                        // Tasks are matched by line item id and definition only; the work order in
                        // the path isn't checked against the task.
                        if (str(task, "WorkOrderLineItemID").equals(call.arg(1)) && str(task, "TaskDefID").equals(str(definition, "TaskDefID"))) {
                            // With its asset's number and identifier, as the line item lists its assets.
                            JsonObject instance = task.deepCopy();
                            JsonObject asset = find(list("assets"), "AssetID", str(task, "AssetID"));
                            instance.addProperty("AssetNumber", asset == null ? "" : str(asset, "AssetNumber"));
                            instance.addProperty("AssetIdentifier", asset == null ? "" : str(asset, "Identifier"));
                            instances.add(instance);
                        }
                    }
                    copy.add("TaskInstances", instances);
                    // Complete once the instances reach TaskCount, with at least one needed: a
                    // TaskCount of 0 or none needs 1, and a TaskCount of 3 needs 3.
                    copy.addProperty("IsComplete", instances.size() >= Math.max(1, definition.has("TaskCount") ? definition.get("TaskCount").getAsInt() : 1));
                    definitions.add(copy);
                }
                return ok(definitions);
            }
            case "insert_work_order_comment_post_beta":
            case "insert_work_order_image_comment_post_beta": {
                JsonObject order = find(list("workOrders"), "WorkOrderID", call.arg(0));
                return order == null ? fail("No such work order.") : addComment(array(order, "Comments"), body, user, "CommentID");
            }
            case "insert_work_order_line_item_comment_post_beta":
            case "insert_work_order_line_item_image_comment_post_beta": {
                JsonObject item = lineItem(call);
                return item == null ? fail("No such line item.") : addComment(array(item, "Comments"), body, user, "LineItemCommentID");
            }
            case "update_work_order_user_accept_status_put_beta": {
                JsonObject order = find(list("workOrders"), "WorkOrderID", call.arg(0));
                // The user comes from the body's userID, not from the token's user, so one user
                // can set another's status.
                JsonObject assigned = order == null ? null : find(array(order, "AssignedUsers"), "UserID", str(body, "userID"));
                if (assigned == null) {
                    return fail("The user is not assigned to this work order.");
                }
                assigned.add("Status", body.get("Status"));
                return ok("Status updated.", null);
            }
            case "update_work_order_status_put_beta": {
                JsonObject order = find(list("workOrders"), "WorkOrderID", call.arg(0));
                if (order == null) {
                    return fail("No such work order.");
                }
                // StartDate is set only the first time work starts, while CompletedDate is set
                // again each time Completed is sent. Status names must match exactly.
                order.add("Status", body.get("Status"));
                // Starting the work dates it, as completing it does.
                if (str(order, "Status").equals("In Progress") && str(order, "StartDate").isEmpty()) {
                    order.addProperty("StartDate", now());
                } else if (str(order, "Status").equals("Completed")) {
                    order.addProperty("CompletedDate", now());
                }
                return ok("Status updated.", null);
            }
            case "update_work_order_custom_field_value_put_beta": {
                JsonObject order = find(list("workOrders"), "WorkOrderID", call.arg(0));
                JsonObject field = order == null ? null : find(array(order, "CustomFields"), "WorkOrderCustomFieldDefID", str(body, "workOrderCustomFieldDefID"));
                if (field == null) {
                    return fail("No such field.");
                }
                if (bool(field, "ReadOnly")) {
                    return fail("The field is read only.");
                }
                field.add("Value", body.get("value"));
                return ok("Value updated.", null);
            }
            case "fetch_work_order_line_item_statuses_get_beta":
                return lineItem(call) == null ? fail("No such line item.") : ok(list("lineItemStatuses"));
            case "update_work_order_line_item_status_put_beta": {
                JsonObject item = lineItem(call);
                JsonObject status = find(list("lineItemStatuses"), "StatusDefID", str(body, "StatusDefID"));
                if (item == null || status == null) {
                    return fail(item == null ? "No such line item." : "No such status.");
                }
                item.add("StatusDef", status.deepCopy());
                return ok("Status updated.", null);
            }
            case "fetch_work_order_task_references_get_beta": {
                // The tasks recorded against the work order, with their assets' numbers.
                JsonArray references = new JsonArray();
                for (JsonObject task : objects(list("tasks"))) {
                    if (str(task, "WorkOrderID").equals(call.arg(0))) {
                        JsonObject reference = task.deepCopy();
                        JsonObject asset = find(list("assets"), "AssetID", str(task, "AssetID"));
                        reference.addProperty("AssetNumber", asset == null ? "" : str(asset, "AssetNumber"));
                        references.add(reference);
                    }
                }
                return ok(references);
            }

            // Beacons, telematics, device logs
            case "post_beacon_asset_location": {
                JsonArray beacons = body.has("Beacons") ? body.getAsJsonArray("Beacons") : new JsonArray();
                for (JsonObject beacon : objects(beacons)) {
                    JsonObject known = null;
                    for (JsonObject stored : objects(list("beacons"))) {
                        // UUID ignores case while Major and Minor must match exactly. There is no
                        // break, so the last matching beacon stored wins.
                        if (str(stored, "UUID").equalsIgnoreCase(str(beacon, "UUID")) && str(stored, "Major").equals(str(beacon, "Major")) && str(stored, "Minor").equals(str(beacon, "Minor"))) {
                            known = stored;
                        }
                    }
                    if (known == null) {
                        list("beacons").add(beacon);
                    } else {
                        // Only where the beacon was seen, and when: its asset stays as attached.
                        for (String key : new String[] {"Latitude", "Longitude", "DateTime"}) {
                            known.add(key, beacon.get(key));
                        }
                    }
                }
                // Counts the beacons sent, new and known alike.
                return ok("Beacon locations saved.", new JsonPrimitive(beacons.size()));
            }
            case "get_beacon_asset_search": {
                for (JsonObject beacon : objects(list("beacons"))) {
                    if (str(beacon, "UUID").equalsIgnoreCase(call.arg(0)) && str(beacon, "Major").equals(call.arg(1)) && str(beacon, "Minor").equals(call.arg(2))) {
                        JsonObject asset = find(list("assets"), "AssetID", str(beacon, "AssetID"));
                        if (asset != null) {
                            return ok(without(asset, "Photos", "Links", "Files", "ElementValues"));
                        }
                    }
                }
                return fail("No asset has this beacon.");
            }
            case "fetch_asset_beacons_get_beta": {
                JsonArray found = new JsonArray();
                for (JsonObject beacon : objects(list("beacons"))) {
                    if (str(beacon, "AssetID").equalsIgnoreCase(call.arg(0))) {
                        found.add(beacon);
                    }
                }
                return ok(found);
            }
            case "update_asset_beacon_post_beta": {
                if (find(list("assets"), "AssetID", call.arg(0)) == null) {
                    return fail("No such asset.");
                }
                body.addProperty("AssetID", call.arg(0));
                JsonObject known = null;
                for (JsonObject stored : objects(list("beacons"))) {
                    if (str(stored, "UUID").equalsIgnoreCase(str(body, "UUID")) && str(stored, "Major").equals(str(body, "Major")) && str(stored, "Minor").equals(str(body, "Minor"))) {
                        known = stored;
                    }
                }
                if (known == null) {
                    list("beacons").add(body);
                } else {
                    // Every field of the body replaces the stored one, AssetID included, so a
                    // known beacon moves to this asset.
                    for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                        known.add(entry.getKey(), entry.getValue());
                    }
                }
                return ok("Beacon attached.", null);
            }
            case "delete_asset_beacon_delete_beta": {
                for (JsonObject beacon : objects(list("beacons"))) {
                    if (str(beacon, "AssetID").equalsIgnoreCase(call.arg(0)) && str(beacon, "UUID").equalsIgnoreCase(call.arg(1)) && str(beacon, "Major").equals(call.arg(2)) && str(beacon, "Minor").equals(call.arg(3))) {
                        beacon.addProperty("AssetID", "00000000-0000-0000-0000-000000000000");
                        return ok("Beacon removed.", null);
                    }
                }
                return fail("The asset has no such beacon.");
            }
            case "fetch_telematics_asset_relationship_get_beta": {
                JsonObject device = find(list("telematicsDevices"), "AssetID", call.arg(0));
                return device == null ? fail("No device is installed on this asset.") : ok(device);
            }
            case "delete_telematics_asset_relationship": {
                JsonObject device = find(list("telematicsDevices"), "AssetID", call.arg(0));
                if (device == null) {
                    return fail("No device is installed on this asset.");
                }
                // A JSON null AssetID reads as "" through str, so install treats the device as
                // free and can reuse it.
                device.add("AssetID", JsonNull.INSTANCE);
                return ok("Device removed.", null);
            }
            // Installing a telematics device: the device types, and a device linked to an asset
            case "fetch_telematics_device_types_get_beta":
                return ok(list("telematicsDeviceTypes"));
            case "install_telematics_device_post_beta": {
                String deviceId = str(body, "DeviceID").trim();
                if (find(list("assets"), "AssetID", call.arg(0)) == null) {
                    return fail("No such asset.");
                }
                if (find(list("telematicsDeviceTypes"), "TelematicsDeviceTypeID", str(body, "DeviceTypeID")) == null) {
                    return fail("No such device type.");
                }
                if (deviceId.isEmpty()) {
                    return fail("Enter the device ID.");
                }
                // Checks run in this order, so the first one failed names the refusal. A known
                // device with no asset is replaced by the new body.
                if (find(list("telematicsDevices"), "AssetID", call.arg(0)) != null) {
                    return fail("A device is already installed on this asset.");
                }
                JsonObject known = find(list("telematicsDevices"), "DeviceID", deviceId);
                if (known != null && !str(known, "AssetID").isEmpty()) {
                    return fail("This device is installed on another asset.");
                }
                body.addProperty("DeviceID", deviceId);
                body.addProperty("AssetID", call.arg(0));
                body.addProperty("DateInstalled", now());
                body.addProperty("LastUpdate", now());
                if (known != null) {
                    list("telematicsDevices").remove(known);
                }
                list("telematicsDevices").add(body);
                return ok("Device installed.", body);
            }
            case "send_device_log_post_beta": {
                if (!body.has("LogFiles") || body.getAsJsonArray("LogFiles").size() == 0) {
                    return fail("No log files.");
                }
                body.addProperty("Received", now());
                list("deviceLogs").add(body);
                return ok("Thank you. The report was sent.", new JsonPrimitive(list("deviceLogs").size()));
            }
            // Web pages (the in-app browser shows them): computed from the stored data
            case "dashboard_page_get_beta": {
                int assets = 0;
                int openOrders = 0;
                int unread = 0;
                for (JsonObject asset : objects(list("assets"))) {
                    // Counts every active asset and every task, not only the user's. An order
                    // counts as open here unless its status is Completed in any case.
                    assets += bool(asset, "IsActive") ? 1 : 0;
                }
                for (JsonObject order : objects(list("workOrders"))) {
                    if (!str(order, "Status").equalsIgnoreCase("Completed") && find(array(order, "AssignedUsers"), "UserID", str(user, "UserID")) != null) {
                        openOrders++;
                    }
                }
                for (JsonObject message : ownMessages(user)) {
                    unread += !bool(message, "IsRead") && !bool(message, "IsDeleted") ? 1 : 0;
                }
                Map<String, Integer> rows = new java.util.LinkedHashMap<>();
                rows.put("Active assets", assets);
                rows.put("Tasks recorded", list("tasks").size());
                rows.put("My open work orders", openOrders);
                rows.put("Unread messages", unread);
                return page("Dashboard of " + str(user, "FullName"), rows);
            }
            case "reports_page_get_beta": {
                // A TreeMap sorts the rows by name. An inactive asset merges 0, so its type still
                // shows up with a count of 0.
                Map<String, Integer> rows = new java.util.TreeMap<>();
                for (JsonObject asset : objects(list("assets"))) {
                    rows.merge("Active assets: " + str(asset, "AssetType"), bool(asset, "IsActive") ? 1 : 0, Integer::sum);
                }
                for (JsonObject order : objects(list("workOrders"))) {
                    rows.merge("Work orders: " + str(order, "Status"), 1, Integer::sum);
                }
                return page("Reports", rows);
            }
            default:
                return fail("The stand-in has no answer for " + call.resource + ".");
        }
    }

    // ---- Helpers -----------------------------------------------------------------------------------

    /** A small HTML page: a heading and a table of counts. */
    private static Answer page(String title, Map<String, Integer> rows) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1><table>");
        for (Map.Entry<String, Integer> row : rows.entrySet()) {
            html.append("<tr><td>").append(escape(row.getKey())).append("</td><td>").append(row.getValue()).append("</td></tr>");
        }
        html.append("</table></body></html>");
        return new Answer(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        // '&' is replaced first, so the entities added after it aren't escaped twice.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private interface Change {
        void apply(JsonObject target);
    }

    /** The user's own messages, not purged. */
    private Iterable<JsonObject> ownMessages(JsonObject user) {
        java.util.List<JsonObject> own = new java.util.ArrayList<>();
        for (JsonObject message : objects(list("messages"))) {
            if (str(message, "OwnerUserID").equals(str(user, "UserID")) && !bool(message, "IsPurged")) {
                own.add(message);
            }
        }
        return own;
    }

    /** A stored message as the app reads it: its date as "M/d/yyyy h:mm:ss a" (UTC) and a snippet of its body. */
    private static JsonObject messageAnswer(JsonObject message) {
        // A DateSent not in yyyy-MM-ddTHH:mm:ss form is passed on as it is stored.
        JsonObject answer = without(message, "OwnerUserID", "DateSent", "IsPurged");
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat out = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.ENGLISH);
            out.setTimeZone(TimeZone.getTimeZone("UTC"));
            answer.addProperty("CreatedDate", out.format(in.parse(str(message, "DateSent"))));
        } catch (java.text.ParseException e) {
            answer.addProperty("CreatedDate", str(message, "DateSent"));
        }
        // Tags become spaces and runs of spaces become one, then the text is cut to 100
        // characters.
        String text = str(message, "MessageBody").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        answer.addProperty("MessageSnippet", text.length() > 100 ? text.substring(0, 100) : text);
        return answer;
    }

    private Answer changeMessage(JsonObject user, String id, Change change) {
        JsonObject message = find(list("messages"), "MessageID", id);
        // Only the owner's copy can change, and a purged message answers as if it didn't exist.
        if (message == null || !str(message, "OwnerUserID").equals(str(user, "UserID")) || bool(message, "IsPurged")) {
            return fail("No such message.");
        }
        change.apply(message);
        return ok(null);
    }

    private JsonObject existence(String number, boolean withTaskDefs) {
        JsonObject asset = find(list("assets"), "AssetNumber", number);
        JsonObject answer = new JsonObject();
        answer.addProperty("AssetNumber", number);
        // 1 = no such asset (the tag is free), 2 = valid, 4 = inactive.
        answer.addProperty("Existence", asset == null ? 1 : bool(asset, "IsActive") ? 2 : 4);
        answer.add("AssetID", asset == null ? JsonNull.INSTANCE : asset.get("AssetID"));
        if (withTaskDefs) {
            JsonArray ids = new JsonArray();
            for (JsonObject definition : objects(list("taskDefinitions"))) {
                JsonArray only = array(definition, "AssetDefIDs");
                // A definition with no AssetDefIDs applies to every asset; an unknown asset gets
                // an empty list.
                if (asset != null && (only.size() == 0 || only.contains(asset.get("AssetDefID")))) {
                    ids.add(definition.get("TaskDefID"));
                }
            }
            answer.add("ValidTaskDefIDs", ids);
        }
        return answer;
    }

    /** Assets holding the search text (or the phrase inside its quotes) in their number, identifier, type or any element value. */
    private JsonArray search(Call call) {
        boolean v2 = call.resource.contains("_t_");
        String query = call.query(v2 ? "searchString" : "searchValue");
        String text = query == null ? "" : query.toLowerCase(Locale.ROOT);
        // Whether quoted or not, the text is matched as one whole substring; words aren't split.
        // An empty text is contained in every field, so it finds every asset it looks at, with
        // AssetNumber as the column.
        if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
            // A quoted phrase: the words between the quotes, as they stand.
            text = text.substring(1, text.length() - 1);
        }
        boolean inactive = "true".equalsIgnoreCase(call.query("includeInactive"));
        JsonArray found = new JsonArray();
        for (JsonObject asset : objects(list("assets"))) {
            if (!inactive && !bool(asset, "IsActive")) {
                continue;
            }
            JsonArray occurrences = new JsonArray();
            String column = null;
            String columnValue = null;
            for (String key : new String[] {"AssetNumber", "Identifier", "AssetClass", "AssetType", "AssetSubType"}) {
                // The first listed field that holds the text names the column; element values name
                // it only when no field did.
                if (str(asset, key).toLowerCase(Locale.ROOT).contains(text) && column == null) {
                    column = key;
                    columnValue = str(asset, key);
                }
            }
            for (JsonObject element : objects(array(asset, "ElementValues"))) {
                if (!text.isEmpty() && str(element, "Value").toLowerCase(Locale.ROOT).contains(text)) {
                    JsonObject occurrence = new JsonObject();
                    occurrence.add("ElementDefID", element.get("ElementDefID"));
                    occurrence.add("ElementName", element.get("ElementName"));
                    occurrence.add("Value", element.get("Value"));
                    occurrence.addProperty("HtmlString", "<b>" + str(element, "ElementName") + ":</b> " + str(element, "Value"));
                    occurrences.add(occurrence);
                    if (column == null) {
                        column = str(element, "ElementName");
                        columnValue = str(element, "Value");
                    }
                }
            }
            if (column == null) {
                continue;
            }
            JsonObject hit = without(asset, "Photos", "Links", "Files", "ElementValues", "TagID");
            hit.addProperty("Query", query == null ? "" : query);
            hit.addProperty("TagID", str(asset, "TagID"));
            hit.addProperty("ColumnOccurred", column);
            hit.addProperty("ColumnValue", columnValue);
            hit.addProperty("PhotoData", array(asset, "Photos").size() > 0 ? "api/storage/photo/" + str(array(asset, "Photos").get(0).getAsJsonObject(), "ImageID") : "");
            double distance = distance(call.query("currentLatitude"), call.query("currentLongitude"), asset);
            if (v2) {
                hit.addProperty("Distance", String.format(Locale.ROOT, "%.2f", distance));
                hit.addProperty("DistanceString", String.format(Locale.ROOT, "%.1f km", distance));
                hit.add("SearchValueOccurrences", occurrences);
            } else {
                hit.addProperty("Distance", distance);
            }
            // Kept on the hit for sorting only, and removed before the answer is sent.
            hit.addProperty("_distance", distance);
            found.add(hit);
        }
        // Sorted as asked: by distance, by date (newest first) or else by number.
        String sort = String.valueOf(call.query(v2 ? "sortMethod" : "sortBy")).toLowerCase(Locale.ROOT);
        java.util.List<JsonObject> hits = new java.util.ArrayList<>();
        objects(found).forEach(hits::add);
        // A missing sort parameter becomes "null" through String.valueOf, which names neither
        // distance nor date, so hits are sorted by number. Date order is the reverse text order of
        // LastModified.
        hits.sort(sort.contains("distance") ? java.util.Comparator.comparingDouble((JsonObject hit) -> hit.get("_distance").getAsDouble())
                : sort.contains("date") || sort.contains("modified") ? java.util.Comparator.comparing((JsonObject hit) -> str(hit, "LastModified")).reversed()
                : java.util.Comparator.comparing((JsonObject hit) -> str(hit, "AssetNumber")));
        JsonArray sorted = new JsonArray();
        for (JsonObject hit : hits) {
            hit.remove("_distance");
            sorted.add(hit);
        }
        return sorted;
    }

    private static double distance(String latitude, String longitude, JsonObject asset) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(latitude));
            double lat2 = Math.toRadians(asset.get("Latitude").getAsDouble());
            double dLat = lat2 - lat1;
            double dLon = Math.toRadians(asset.get("Longitude").getAsDouble() - Double.parseDouble(longitude));
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
            // The haversine distance in kilometres on a sphere of radius 6371 km. Any missing or
            // unreadable coordinate makes the whole distance 0.
            return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Assets whose location falls in the bounds of a "lng lat, lng lat, ..." ring. */
    private JsonArray inArea(String ring) {
        JsonArray found = new JsonArray();
        if (ring == null || ring.trim().isEmpty()) {
            return found;
        }
        // Only the ring's bounding box is used, not its outline, so an asset outside a triangle
        // but inside its box is still found. Points are given as "lng lat".
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (String point : ring.split(",")) {
            String[] parts = point.trim().split("\\s+");
            double lng = Double.parseDouble(parts[0]);
            double lat = Double.parseDouble(parts[1]);
            minLat = Math.min(minLat, lat);
            maxLat = Math.max(maxLat, lat);
            minLng = Math.min(minLng, lng);
            maxLng = Math.max(maxLng, lng);
        }
        for (JsonObject asset : objects(list("assets"))) {
            if (!asset.has("Latitude") || asset.get("Latitude").isJsonNull()) {
                continue;
            }
            double lat = asset.get("Latitude").getAsDouble();
            double lng = asset.get("Longitude").getAsDouble();
            if (lat >= minLat && lat <= maxLat && lng >= minLng && lng <= maxLng) {
                JsonObject hit = new JsonObject();
                for (String key : new String[] {"AssetNumber", "AssetID", "Spatial", "Latitude", "Longitude"}) {
                    hit.add(key, asset.get(key));
                }
                found.add(hit);
            }
        }
        return found;
    }

    /** The legacy body ({"AssetElements": {TAG_SEAL, SPATIAL, PROJECT_ID, name: value...}}) as a V2 one. */
    private static JsonObject legacyAsset(JsonObject body) {
        JsonObject elements = body.has("AssetElements") ? body.getAsJsonObject("AssetElements") : new JsonObject();
        JsonObject asset = new JsonObject();
        asset.addProperty("AssetNumber", str(elements, "TAG_SEAL"));
        asset.addProperty("Spatial", str(elements, "SPATIAL"));
        asset.addProperty("ProjectID", str(elements, "PROJECT_ID"));
        asset.addProperty("CreatedOffline", str(elements, "CREATED_OFFLINE"));
        JsonArray values = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : elements.entrySet()) {
            // Keys made only of capitals and underscores are asset fields and are skipped; any
            // other key becomes an element named by its decoded text.
            if (!entry.getKey().matches("[A-Z_]+")) {
                JsonObject value = new JsonObject();
                value.addProperty("ElementName", StandInServer.decode(entry.getKey().replace("+", " ")));
                value.addProperty("Value", StandInServer.decode(entry.getValue().getAsString().replace("+", " ")));
                values.add(value);
            }
        }
        asset.add("ElementValues", values);
        return asset;
    }

    private Answer newAsset(JsonObject body, JsonObject user) {
        String number = str(body, "AssetNumber");
        if (number.isEmpty()) {
            return fail("The asset number is empty.");
        }
        if (find(list("assets"), "AssetNumber", number) != null) {
            return fail("Error creating asset. Tag already exists.");
        }
        JsonObject asset = body.deepCopy();
        asset.addProperty("AssetID", UUID.randomUUID().toString());
        asset.addProperty("TagID", number);
        asset.addProperty("Identifier", number);
        asset.addProperty("IsActive", true);
        asset.addProperty("Created", now());
        asset.add("CreatedBy", user.get("UserID"));
        JsonObject definition = find(list("assetTypes"), "AssetDefID", str(body, "AssetDefID"));
        if (definition != null) {
            for (String key : new String[] {"AssetClass", "AssetType", "AssetSubType"}) {
                asset.add(key, definition.get(key));
            }
        }
        String spatial = str(body, "Spatial");
        // Reads a WKT point, longitude first: "POINT (151.2 -33.8)" gives Longitude 151.2 and
        // Latitude -33.8.
        java.util.regex.Matcher point = java.util.regex.Pattern.compile("POINT\\s*\\(\\s*(\\S+)\\s+(\\S+)\\s*\\)").matcher(spatial);
        if (point.find()) {
            asset.addProperty("Longitude", Double.parseDouble(point.group(1)));
            asset.addProperty("Latitude", Double.parseDouble(point.group(2)));
        }
        // Photos, links and files always start empty, even when the body sent some.
        for (String part : new String[] {"Photos", "Links", "Files"}) {
            asset.add(part, new JsonArray());
        }
        if (!asset.has("ElementValues")) {
            asset.add("ElementValues", new JsonArray());
        }
        list("assets").add(asset);
        return ok("Asset created successfully.", asset.get("AssetID"));
    }

    private Answer newTasks(JsonObject task, JsonArray assets, JsonObject user) {
        if (find(list("taskDefinitions"), "TaskDefID", str(task, "TaskDefID")) == null) {
            return fail("No such task definition.");
        }
        if (assets.size() == 0) {
            return fail("No asset for the task.");
        }
        for (JsonElement id : assets) {
            if (find(list("assets"), "AssetID", id.getAsString()) == null) {
                return fail("No such asset: " + id.getAsString());
            }
        }
        // All checks pass before the first task is stored. Each asset gets its own task, and two
        // assets answer ids such as "1005,1006".
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (JsonElement id : assets) {
            JsonObject stored = task.deepCopy();
            stored.addProperty("TaskID", nextId.incrementAndGet());
            stored.add("AssetID", id);
            stored.add("UserID", user.get("UserID"));
            stored.add("User", user.get("FullName"));
            JsonObject definition = find(list("taskDefinitions"), "TaskDefID", str(task, "TaskDefID"));
            stored.add("TaskName", definition.get("TaskName"));
            stored.add("OperationName", definition.get("OperationName"));
            if (str(stored, "CreatedDate").isEmpty()) {
                stored.addProperty("CreatedDate", now());
            }
            list("tasks").add(stored);
            ids.add(stored.get("TaskID").getAsString());
        }
        // One value, as the app reads it: the new task's id, or the new tasks' ids joined by commas.
        return ok("Success", new JsonPrimitive(String.join(",", ids)));
    }

    private Answer addComment(JsonArray comments, JsonObject body, JsonObject user, String idName) {
        JsonObject comment = new JsonObject();
        // The id is taken before the empty check, so a refused comment still uses up an id.
        comment.addProperty(idName, nextId.incrementAndGet());
        comment.add("UserID", user.get("UserID"));
        comment.add("UserName", user.get("FullName"));
        comment.addProperty("LastModified", now());
        if (body.has("UploadedImageBase64")) {
            String id = storeImage(str(body, "UploadedImageBase64"));
            comment.addProperty("Comment", "<img class=\"COMMENT_IMAGE\" ID=\"" + id + "\" src=\"" + id + "\"/>");
        } else if (str(body, "Comment").trim().isEmpty()) {
            return fail("The comment is empty.");
        } else {
            comment.add("Comment", body.get("Comment"));
        }
        comments.add(comment);
        return ok("Comment added.", comment.get(idName));
    }

    private String storeImage(String base64) {
        String id = UUID.randomUUID().toString();
        JsonObject image = new JsonObject();
        image.addProperty("ImageID", id);
        image.addProperty("Data", base64);
        list("images").add(image);
        return id;
    }

    /** An image kept by the stand-in, or the seed's placeholder picture. */
    private Answer image(String id) {
        JsonObject image = find(list("images"), "ImageID", id);
        String base64 = image != null ? str(image, "Data") : str(data, "placeholderImage");
        byte[] bytes = Base64.getDecoder().decode(base64);
        // A stored image comes back with 200. Any id not stored gives the placeholder: with 200
        // when the id isn't empty, with 404 only for an empty id.
        return new Answer(image != null || !id.isEmpty() ? 200 : 404, "image/png", bytes);
    }

    private boolean assignedTo(JsonObject order, JsonObject user) {
        return find(array(order, "AssignedUsers"), "UserID", str(user, "UserID")) != null;
    }

    /** An asset's links (each naming its asset) or gallery photos. */
    private Answer assetPart(String id, String part) {
        JsonObject asset = find(list("assets"), "AssetID", id);
        if (asset == null) {
            return fail("No such asset.");
        }
        JsonArray items = array(asset, part).deepCopy();
        for (JsonObject item : objects(items)) {
            if (part.equals("Photos")) {
                item.add("Guid", item.get("ImageID"));
            } else {
                item.add("AssetID", asset.get("AssetID"));
                item.add("AssetNumber", asset.get("AssetNumber"));
            }
        }
        return ok(items);
    }

    /** An asset's element values with their definitions from its asset type, in the type's order. */
    private JsonArray elements(JsonObject asset) {
        JsonArray elements = new JsonArray();
        JsonObject type = find(list("assetTypes"), "AssetDefID", str(asset, "AssetDefID"));
        // Elements come first in the type's order, with their values; stored values follow, all of
        // them when the type is unknown, else those without an ElementDefID.
        for (JsonObject section : objects(type == null ? new JsonArray() : array(type, "Sections"))) {
            for (JsonObject definition : objects(array(section, "Elements"))) {
                JsonObject element = without(definition, "Attributes");
                JsonObject stored = find(array(asset, "ElementValues"), "ElementDefID", str(definition, "ElementDefID"));
                element.addProperty("Value", stored == null ? "" : str(stored, "Value"));
                elements.add(element);
            }
        }
        for (JsonObject stored : objects(array(asset, "ElementValues"))) {
            if (type == null || !stored.has("ElementDefID")) {
                // Legacy assets keep their values by element name only.
                JsonObject element = stored.deepCopy();
                element.add("Name", stored.get("ElementName"));
                elements.add(element);
            }
        }
        return elements;
    }

    private Answer orderPart(String id, String part) {
        JsonObject order = find(list("workOrders"), "WorkOrderID", id);
        return order == null ? fail("No such work order.") : ok(array(order, part));
    }

    private JsonObject lineItem(Call call) {
        JsonObject order = find(list("workOrders"), "WorkOrderID", call.arg(0));
        return order == null ? null : find(array(order, "LineItems"), "LineItemID", call.arg(1));
    }

    private JsonObject findAsset(String idOrNumber) {
        JsonObject asset = find(list("assets"), "AssetID", idOrNumber);
        // Looks by id first, then by number.
        return asset != null ? asset : find(list("assets"), "AssetNumber", idOrNumber);
    }

    private Answer one(JsonObject found, String missing) {
        return found == null ? fail(missing) : ok(found);
    }

    private static JsonArray single(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonObject object : objects(array)) {
            // Values are compared as text, ignoring case, so "5" finds 5. The first match wins,
            // and a null value never matches.
            if (str(object, key).equalsIgnoreCase(value)) {
                return object;
            }
        }
        return null;
    }

    static Iterable<JsonObject> objects(JsonArray array) {
        java.util.List<JsonObject> objects = new java.util.ArrayList<>();
        // Skips elements that aren't objects and returns a new list, so callers may add to or
        // remove from the array while they loop.
        for (JsonElement element : array) {
            if (element.isJsonObject()) {
                objects.add(element.getAsJsonObject());
            }
        }
        return objects;
    }

    static JsonArray array(JsonObject object, String key) {
        // Even a read stores an empty array under a missing or non-array key, so looking at data
        // can add keys to it.
        if (!object.has(key) || !object.get(key).isJsonArray()) {
            object.add(key, new JsonArray());
        }
        return object.getAsJsonArray(key);
    }

    static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // true reads as "true" and 5 as "5"; an object or array reads as its JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    static boolean bool(JsonObject object, String key) {
        // Both JSON true and the string "True" count; anything else, missing included, is false.
        return "true".equalsIgnoreCase(str(object, key));
    }

    private static JsonObject without(JsonObject object, String... keys) {
        JsonObject copy = object.deepCopy();
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    /**
     * Copies of the comments with their LastModified (stored in UTC) moved to the caller's time zone,
     * given as hours from UTC with their fraction ("5.5" for +5:30).
     */
    private static JsonArray inLocalTime(JsonArray comments, String timezoneOffset) {
        JsonArray copies = comments.deepCopy();
        if (timezoneOffset == null || timezoneOffset.isEmpty()) {
            return copies;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Hours become milliseconds: "5.5" gives 19800000.
        long offset = Math.round(Double.parseDouble(timezoneOffset) * 3600000);
        for (JsonObject comment : objects(copies)) {
            try {
                comment.addProperty("LastModified", format.format(new Date(format.parse(str(comment, "LastModified")).getTime() + offset)));
            } catch (java.text.ParseException e) {
                // Left as stored.
            }
        }
        return copies;
    }

    /** The text as a UTC date in the first of the formats that reads it whole, else null. */
    private static Date utcDate(String text, String... patterns) {
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            java.text.ParsePosition position = new java.text.ParsePosition(0);
            Date date = text == null ? null : format.parse(text, position);
            // The whole text must be used, so trailing text makes a format fail; null text gives
            // null.
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }

    private static String now() {
        // UTC in yyyy-MM-ddTHH:mm:ss, whose text order is time order; the date comparisons above
        // rely on that.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
