/*
 * Holds one list row, filled through setters and read through getters with no checks. The same
 * fields serve prescriptions, references, bed allocations, doctors and appointments;
 * Prescreptionhistory sets only data, username and link.
 */
package com.example.finaljson;

// One row of the app's lists: a prescription, reference, bed allocation, doctor or appointment.
public class prescrp {
	/**
	 * Unset strings stay null and unset numbers stay 0, so a screen reading a field that no one
	 * set gets those defaults.
	 */
	String data, username, link, doc_id, hospitalname, bedtype;
	int chat_id, bedno, roomno, floor;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDoc_id() {
		return doc_id;
	}

	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}

	public String getBedtype() {
		return bedtype;
	}

	public void setBedtype(String bedtype) {
		this.bedtype = bedtype;
	}

	public int getChat_id() {
		return chat_id;
	}

	public void setChat_id(int chat_id) {
		this.chat_id = chat_id;
	}

	public int getBedno() {
		return bedno;
	}

	public void setBedno(int bedno) {
		this.bedno = bedno;
	}

	public int getRoomno() {
		return roomno;
	}

	public void setRoomno(int roomno) {
		this.roomno = roomno;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}
}
